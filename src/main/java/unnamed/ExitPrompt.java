/*
 * Runs the same confirmation flow for the shortcut MIDlet: an alert with no timeout, put on the
 * shared display by open, whose commandAction stops the MIDlet or returns to its main canvas.
 */
package unnamed;

import com.dortavex.ctb.CTBMidlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

/**
 * Asks before the shortcut MIDlet exits: Yes stops it, No returns to the main menu.
 */
public final class ExitPrompt implements CommandListener {

    private final CTBMidlet midlet;
    private final Alert alert;
    private final Command yesCommand = new Command("Yes", Command.OK, 1);

    public ExitPrompt(CTBMidlet midlet, String appName) {
        this.midlet = midlet;
        alert = new Alert(appName, "Exit " + appName + "?", null, AlertType.CONFIRMATION);
        alert.setTimeout(Alert.FOREVER);
        alert.addCommand(yesCommand);
        alert.addCommand(new Command("No", Command.CANCEL, 1));
        alert.setCommandListener(this);
    }

    public void open() {
        CTBMidlet.display.setCurrent(alert);
    }

    public void commandAction(Command command, Displayable displayable) {
        // The No command is never stored, so anything but this exact yesCommand instance takes the
        // else branch back to the main canvas.
        if (command == yesCommand) {
            midlet.midpStop();
        } else {
            midlet.callMainCanvas();
        }
    }
}
