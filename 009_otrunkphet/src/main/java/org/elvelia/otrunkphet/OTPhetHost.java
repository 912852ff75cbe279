/*
 * Starts the PhET view named on the command line and shows it in a frame, acting itself as the
 * model object the view reads its size from. The constructor sets width and height to the Faraday
 * model's defaults; the argument-free setters only reset them to those values. The host offers no
 * authored data URL. Closing the frame tells the view it is closed and then exits the VM.
 */
package org.elvelia.otrunkphet;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import org.elvelia.framework.otrunk.view.OTJComponentView;
import org.elvelia.otrunkphet.dischargelamps.OTPhetDischargeLampsModel;
import org.elvelia.otrunkphet.dischargelamps.OTPhetDischargeLampsModelView;
import org.elvelia.otrunkphet.faraday.OTPhetFaradayModel;
import org.elvelia.otrunkphet.faraday.OTPhetFaradayModelView;
import org.elvelia.otrunkphet.sound.OTPhetSoundModel;
import org.elvelia.otrunkphet.sound.OTPhetSoundModelView;

/**
 * Does an OT host's part for the PhET views: it hands the view a model object of the default size,
 * asks for its component and shows that in a frame. The argument names the view: faraday,
 * dischargelamps or sound.
 */
public class OTPhetHost implements OTPhetFaradayModel, OTPhetDischargeLampsModel, OTPhetSoundModel {

	private int objectWidth;
	private int objectHeight;

	public OTPhetHost() {
		setObjectWidth();
		setObjectHeight();
	}

	public String getAuthoredDataURL() {
		// No authored data is offered.
		return null;
	}

	public void setObjectWidth() {
		// The Faraday defaults serve as the size for all three model interfaces.
		objectWidth = OTPhetFaradayModel.DEFAULT_objectWidth;
	}

	public void setObjectHeight() {
		objectHeight = OTPhetFaradayModel.DEFAULT_objectHeight;
	}

	public int getObjectWidth() {
		return objectWidth;
	}

	public int getObjectHeight() {
		return objectHeight;
	}

	static JFrame showView(final OTJComponentView view) {
		JFrame frame = new JFrame("OT PhET view");
		// The host itself is the model the view's component is built from.
		frame.getContentPane().add(view.getComponent(new OTPhetHost(), false));
		frame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// viewClosed must come before System.exit, which ends the VM.
				view.viewClosed();
				System.exit(0);
			}
		});
		frame.pack();
		frame.setVisible(true);
		// Returned so callers can reach the view's panel and dispose the frame.
		return frame;
	}

	public static void main(String[] args) {
		// Any other argument, and also no argument or more than one, prints the usage line.
		if (args.length == 1 && args[0].equals("faraday"))
			showView(new OTPhetFaradayModelView());
		else if (args.length == 1 && args[0].equals("dischargelamps"))
			showView(new OTPhetDischargeLampsModelView());
		else if (args.length == 1 && args[0].equals("sound"))
			showView(new OTPhetSoundModelView());
		else
			System.out.println("usage: OTPhetHost faraday|dischargelamps|sound");
	}
}
