/*
 * Shows a modal dialog that congratulates a player on a qualifying level and time and asks for a
 * name. On confirmation it adds a CamelPoke to CamelControl.list and asks the owner to write its
 * preferences.
 */
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JTextField;

import org.eliu.application.Application;
import org.eliu.doc.StandardDialog;

public class CamelPokeDialog extends StandardDialog {

	protected Application owner;
	protected JTextField nameField;
	protected JButton okButn, cancelButn;
	protected String message="You've qualified for the Camelpoke Wall of Fame!";
	protected int level;
	protected long time;
	
	public CamelPokeDialog(int aLevel, long aTime, Application aOwner) {
		
		super(425,175,new JFrame(),"Qualified CamelPoke",true);
		owner = aOwner;
		level = aLevel;
		time = aTime;
		// Widens the dialog to fit the message: if the message measures 330 pixels in the default
		// font, width becomes 380 while the height stays 175.
		width = getFontMetrics(defaultFont).stringWidth(message)+50;
		minSize = new Dimension(width,height);
		setSize(minSize);
		center();
		c.anchor = GridBagConstraints.NORTH;
		c.weighty = 0.5;
		createLabel("Congratulations!");
		createLabel(message);
		createLabel("Your time: " + CamelGamePanel.getTimeString(time) + " on level: " + level);
		c.anchor = GridBagConstraints.WEST;
		c.weighty = 0;
		createLabel("Type in your name:");
		nameField = createTextField(0);
		// Pressing Enter in the name field commits the entry just as OK does.
		nameField.addActionListener(this);
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.weighty = 0.5;
		// RELATIVE and then REMAINDER place Cancel and OK side by side on the last row.
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton("Cancel");
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton("  OK  ");
		
	}
	
	public void actionPerformed(ActionEvent e) {
		
		if (e.getSource()==okButn || e.getSource()==nameField) {
	    String name = nameField.getText();
			// The entry goes into the Wall of Fame list and is saved at once.
			CamelControl.list.add(new CamelPoke(level,time,name));
			owner.writePrefs();
			dispose();
		}
		else if (e.getSource()==cancelButn) {
			// Cancel closes the dialog without recording anything.
			dispose();
		}
		
	}	
	
}
