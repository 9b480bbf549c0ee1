import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.eliu.doc.ErrorDialog;
import org.eliu.doc.StandardDialog;

/**
 * Lets the player type feedback and sends it to the maker's feedback address as an HTTP POST
 * (UTF-8 text). The connection honours the JVM's http.proxyHost/http.proxyPort settings.
 */
public class FeedbackDialog extends StandardDialog
{
	public static String feedbackPath = "http://games.example/camelcontrol/feedback";
	
	protected JLabel promptLabel;
	protected JTextArea textArea;
	protected JButton sendButn, cancelButn;
	
	public FeedbackDialog(String text)
	{
		super(400, 300, new JFrame(), "Send Feedback", true);
		c.anchor = GridBagConstraints.WEST;
		promptLabel = createLabel("Your comments, suggestions or problems:");
		textArea = new JTextArea(text);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		JScrollPane scrollPane = new JScrollPane(textArea);
		c.fill = GridBagConstraints.BOTH;
		c.weightx = 1;
		c.weighty = 1;
		gridBag.setConstraints(scrollPane, c);
		getContentPane().add(scrollPane);
		c.fill = GridBagConstraints.NONE;
		c.weighty = 0;
		// Cancel and Send share the last row, as in the other dialogs.
		c.anchor = GridBagConstraints.SOUTHWEST;
		c.gridwidth = GridBagConstraints.RELATIVE;
		cancelButn = createButton("Cancel");
		c.anchor = GridBagConstraints.SOUTHEAST;
		c.gridwidth = GridBagConstraints.REMAINDER;
		sendButn = createButton(" Send ");
		center();
	}
	
	/**
	 * Send refuses empty text; a failed post shows an error and keeps the dialog open for another
	 * try. Cancel just closes it.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if (e.getSource() == sendButn)
		{
			String text = textArea.getText();
			if (text.trim().length() == 0)
				promptLabel.setText("Please type your feedback before sending.");
			else
			{
				try
				{
					send(text);
					dispose();
				}
				catch (IOException ex)
				{
					ErrorDialog.showError(ex, "Could not send the feedback!", this);
				}
			}
		}
		else if (e.getSource() == cancelButn)
			dispose();
	}
	
	/**
	 * Posts the text to feedbackPath; any answer but 200 counts as a failure.
	 */
	protected void send(String text) throws IOException
	{
		HttpURLConnection connection = (HttpURLConnection)new URL(feedbackPath).openConnection();
		connection.setRequestMethod("POST");
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
		try (OutputStream out = connection.getOutputStream())
		{
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		int code = connection.getResponseCode();
		connection.disconnect();
		if (code != HttpURLConnection.HTTP_OK)
			throw new IOException("The feedback server answered " + code + ".");
	}
}
