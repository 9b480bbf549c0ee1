// Stand-in for the maker's online registration service: it contacts nothing and refuses every code.
package org.eliu.application;

/**
 * The Web Start form of RegisterDialog; the registration address is kept but never used.
 */
public class OnlineRegisterDialog extends RegisterDialog
{
	protected String registerPath;

	public OnlineRegisterDialog(String aRegisterPath, String prompt, Application owner, boolean modal)
	{
		super(prompt, owner, modal);
		registerPath = aRegisterPath;
	}
}
