package org.eliu.doc;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Dialog laid out by a GridBagLayout: the create methods add each component with the constraints
 * c, which start one component to a row. Its buttons report to the dialog.
 */
public class StandardDialog extends JDialog implements ActionListener
{
	protected int width, height;
	protected Dimension minSize;
	protected Font defaultFont;
	protected GridBagLayout gridBag;
	protected GridBagConstraints c;

	public StandardDialog(int w, int h, Frame owner, String title, boolean modal)
	{
		super(owner, title, modal);
		width = w;
		height = h;
		minSize = new Dimension(w, h);
		setSize(minSize);
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		defaultFont = UIManager.getFont("Label.font");
		setFont(defaultFont);
		gridBag = new GridBagLayout();
		getContentPane().setLayout(gridBag);
		c = new GridBagConstraints();
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weightx = 1;
		c.insets = new Insets(3, 3, 3, 3);
	}

	protected JLabel createLabel(String text)
	{
		JLabel label = new JLabel(text);
		gridBag.setConstraints(label, c);
		getContentPane().add(label);
		return label;
	}

	/**
	 * The caller adds a listener to the field itself if it wants Enter.
	 */
	protected JTextField createTextField(int columns)
	{
		JTextField field = new JTextField(columns);
		gridBag.setConstraints(field, c);
		getContentPane().add(field);
		return field;
	}

	protected JButton createButton(String text)
	{
		JButton button = new JButton(text);
		button.addActionListener(this);
		gridBag.setConstraints(button, c);
		getContentPane().add(button);
		return button;
	}

	/** Centres the dialog on the screen. */
	protected void center()
	{
		setLocationRelativeTo(null);
	}

	/** Centres the dialog across the screen, near its top. */
	protected void topCenter()
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		setLocation((screen.width - getWidth()) / 2, screen.height / 8);
	}

	public void actionPerformed(ActionEvent e)
	{
	}
}
