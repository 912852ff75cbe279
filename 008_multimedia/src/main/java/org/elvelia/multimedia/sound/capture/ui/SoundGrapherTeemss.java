package org.elvelia.multimedia.sound.capture.ui;

/**
 * Names the Sound Grapher's settings: SoundGrapher looks this class up by name, and its name
 * gives the preferences node and the file chooser's key.
 */
public class SoundGrapherTeemss
{
}
