// Stand-in for the maker's registration licence check: no key exists, so every code is refused.
package org.eliu.application;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import org.eliu.doc.StandardDialog;

/**
 * Asks for a registration code and refuses it with a message; Cancel closes.
 */
public class RegisterDialog extends StandardDialog
{
	protected JTextField codeField;
	protected JButton okButn, cancelButn;

	public RegisterDialog(String prompt, Application owner, boolean modal)
	{
		super(400, 150, new JFrame(), "Registration", modal);
		createLabel(prompt);
		codeField = createTextField(20);
		codeField.addActionListener(this);
		c.fill = GridBagConstraints.NONE;
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton("Cancel");
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton("OK");
		center();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == cancelButn)
			dispose();
		else
			JOptionPane.showMessageDialog(this, codeField.getText().trim().isEmpty()
				? "Please enter a registration code." : "This registration code is not valid.",
				getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
