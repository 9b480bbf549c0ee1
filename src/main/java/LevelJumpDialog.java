import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.eliu.doc.StandardDialog;

/**
 * Asks for a level already reached (0, the training level, up to the highest level reached) and
 * loads it into the window. The window paused its game before opening this dialog.
 */
public class LevelJumpDialog extends StandardDialog
{
	protected CamelWindow window;
	protected JLabel promptLabel;
	protected JTextField levelField;
	protected JButton okButn, cancelButn;
	
	public LevelJumpDialog(CamelWindow aWindow)
	{
		super(300, 150, aWindow, "Jump to Level", true);
		window = aWindow;
		c.anchor = GridBagConstraints.WEST;
		c.weighty = 0.5;
		promptLabel = createLabel("Jump to level (0 to " + CamelSettings.highestLevelReached + "):");
		levelField = createTextField(0);
		levelField.addActionListener(this);
		c.fill = GridBagConstraints.NONE;
		// Cancel and OK share the last row, as in the other dialogs.
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton("Cancel");
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton("  OK  ");
		center();
	}
	
	/**
	 * OK or Enter in the field loads the level when it is a number already reached; otherwise the
	 * prompt says so and the dialog stays open. Cancel just closes it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == okButn || e.getSource() == levelField)
		{
			int highest = CamelSettings.highestLevelReached;
			int level;
			try { level = Integer.parseInt(levelField.getText().trim()); }
			catch (NumberFormatException ex) { level = -1; }
			if (level < 0 || level > highest)
				promptLabel.setText("Please enter a level from 0 to " + highest + ":");
			else
			{
				dispose();
				window.loadLevel(level);
			}
		}
		else if (e.getSource() == cancelButn)
			dispose();
	}
}
