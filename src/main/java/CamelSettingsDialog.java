/*
 * Edits a CamelSettings object through four check boxes grouped into Sound and Drawing panels. The
 * boxes start from the settings' current values. OK writes the values back into that same object,
 * notifies any registered listeners and closes the dialog. Cancel closes it with no change.
 */
import java.awt.AWTEventMulticaster;
import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.eliu.doc.StandardDialog;
import org.eliu.doc.panel.StandardPanel;

public class CamelSettingsDialog extends StandardDialog
{  
  	
	protected CamelSettings settings;
	protected JButton okButn, cancelButn;
	protected JCheckBox playMusicBox;
	protected JCheckBox soundsBox;
	protected JCheckBox antiAliasingBox;
	protected JCheckBox qualityBox;
	/**
	 * Head of an AWTEventMulticaster chain; it is null while no listener is registered.
	 */
	protected ActionListener actionListener;
	
	
	public CamelSettingsDialog(CamelSettings aSettings, String title, boolean modal)
	{
		super(180, 250, new JFrame(), title, modal);
		settings = aSettings;
		setupInterface(settings);
	}
	
	/**
	 * Creates the dialog interface controls.
	 *
	 * @param aSettings	the settings whose values initialize the controls.
	 */
	protected void setupInterface(CamelSettings aSettings)
	{
		// The shared constraints c are changed between components, and each add uses whatever
		// values c holds at that moment.
		c.anchor = GridBagConstraints.CENTER;
		c.fill = GridBagConstraints.HORIZONTAL;
		c.weighty = 1;
		StandardPanel soundPanel = new StandardPanel();
		soundPanel.setBorder(BorderFactory.createTitledBorder("Sound:"));
		soundPanel.setupInterface();
		soundPanel.getConstraints().anchor = GridBagConstraints.WEST;
		playMusicBox = soundPanel.createCheckBox("Play music", aSettings.playMusic);
		soundsBox = soundPanel.createCheckBox("Sounds on", aSettings.sounds);
		// GridBagLayout keeps its own copy of c, so later changes to c do not move this panel.
		gridBag.setConstraints(soundPanel, c);
		getContentPane().add(soundPanel);
		StandardPanel drawPanel = new StandardPanel();
		drawPanel.setBorder(BorderFactory.createTitledBorder("Drawing:"));
		drawPanel.setupInterface();
		drawPanel.getConstraints().anchor = GridBagConstraints.WEST;
		antiAliasingBox = drawPanel.createCheckBox("Antialiasing", aSettings.antiAliasing);
		qualityBox = drawPanel.createCheckBox("High quality", aSettings.quality);
		gridBag.setConstraints(drawPanel, c);
		getContentPane().add(drawPanel);
		// Turns off horizontal fill so the buttons keep their natural size instead of stretching
		// like the panels.
		c.fill = GridBagConstraints.NONE;
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.weighty = 1;
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton("Cancel");
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		okButn = createButton("  OK  ");
		topCenter();
	}
	
	/**
	 * Listen to the Ok and Cancel buttons, respond accordingly.
	 */
	public void actionPerformed(ActionEvent e) 
	{			
		if ((e.getSource() == okButn))
		{
			// Changes go straight into the caller's object, so they take effect even when no
			// listener is registered.
			settings.playMusic = playMusicBox.isSelected();
			settings.sounds = soundsBox.isSelected();
			settings.antiAliasing = antiAliasingBox.isSelected();
			settings.quality = qualityBox.isSelected();
			// Listeners receive an event whose source is the settings object and whose command is
			// SETSETTINGS.
			if (actionListener!=null)
				actionListener.actionPerformed(new ActionEvent(settings, ActionEvent.ACTION_PERFORMED, "SETSETTINGS"));
			dispose();
		}			
		else if ((e.getSource() == cancelButn))
			dispose();
		else
			super.actionPerformed(e);
	}
	
	protected JLabel createLabel(String name)
	{
		// Each label takes one grid cell and no extra horizontal space, whatever c held before.
		c.gridwidth = 1;
		c.weightx = 0.0;
		return(super.createLabel(name));
	}
	
	/**
	 * With no listener yet, AWTEventMulticaster.add returns l itself; later calls chain further
	 * listeners, and remove unlinks one.
	 */
	public void addActionListener(ActionListener l) { actionListener = AWTEventMulticaster.add(actionListener, l); }
	public void removeActionListener(ActionListener l) { actionListener = AWTEventMulticaster.remove(actionListener, l); }
}
