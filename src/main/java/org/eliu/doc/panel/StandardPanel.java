/*
 * Stacks components in one column of a GridBagLayout that shares a single constraints object.
 * setupInterface must run before createCheckBox, which applies those constraints to each new check
 * box and adds it.
 */
package org.eliu.doc.panel;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

/**
 * Panel laid out by its own GridBagLayout, one component to a row.
 */
public class StandardPanel extends JPanel
{
	protected GridBagLayout gridBag;
	protected GridBagConstraints c;

	public StandardPanel()
	{
	}

	public void setupInterface()
	{
		gridBag = new GridBagLayout();
		setLayout(gridBag);
		c = new GridBagConstraints();
		// REMAINDER ends the row after each component, so each added component gets its own row.
		c.gridwidth = GridBagConstraints.REMAINDER;
		c.weightx = 1;
		c.insets = new Insets(2, 4, 2, 4);
	}

	public GridBagConstraints getConstraints()
	{
		return c;
	}

	public JCheckBox createCheckBox(String label, boolean selected)
	{
		JCheckBox box = new JCheckBox(label, selected);
		gridBag.setConstraints(box, c);
		add(box);
		return box;
	}
}
