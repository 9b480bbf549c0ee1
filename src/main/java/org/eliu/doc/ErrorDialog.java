package org.eliu.doc;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JOptionPane;

/**
 * Shows one error message (with the exception's text, when there is one) in a message dialog, or
 * on standard error when there is no screen.
 */
public class ErrorDialog
{
	public static void showError(Exception e, String message, Component parent)
	{
		show(message + "\n" + e, parent);
	}

	public static void showError(Exception e, String message, String hint, Component parent)
	{
		show(message + "\n" + hint + "\n" + e, parent);
	}

	public static void showError(String message, String hint)
	{
		show(message + "\n" + hint, null);
	}

	public static void showError(String message, String hint, Component parent)
	{
		show(message + "\n" + hint, parent);
	}

	private static void show(String text, Component parent)
	{
		if (GraphicsEnvironment.isHeadless())
			System.err.println(text);
		else
			JOptionPane.showMessageDialog(parent, text, "Error", JOptionPane.ERROR_MESSAGE);
	}
}
