/*
 * Lists the entries of one named log, each followed by a dashed separator, and offers Back and
 * Clear commands.
 */
package unnamed;

import java.util.Vector;

public class LogForm extends Form implements DialogListener {

	/*name of the log that is reopened after clearing*/
	private String logName;
	
	private ProgressListener parentScreen;
	
	private ActionBinding backCommand;
	
	private ActionBinding clearCommand;
	
	public LogForm(String name, ProgressListener parentScreen) {
		super(Messages.getMessage("log.formAppender"));

		this.parentScreen = parentScreen;
		this.logName = name;
		
		backCommand = new ActionBinding(Messages.getMessage("log.back"), 2, 1);
		
		clearCommand = new ActionBinding(Messages.getMessage("log.clear"), 3, 1);
		
		Vector contents = LogWriter.readLog(name, null);
		
		for (int i = 0; i < contents.size(); i++) {
			appendString((String)contents.elementAt(i), StyleRegistry.logTextStyle);
			appendText("------------------");
		}
		
		addCommand(backCommand);
		addCommand(clearCommand);
		
		setParent(this);
	}

	//Handle log commands and redirect to parent on back command
	@Override
	public void onEvent(ActionBinding command, ProgressListener screen) 	{
		// Back does nothing when no parent screen was given.
		if (command == backCommand && parentScreen != null) {
			MainMidlet.getDisplay().show(parentScreen);
		}
		else if (command == clearCommand) {
			// After clearing, a fresh form for the same log and parent is shown, so the list is
			// read again from LogWriter.
			LogWriter.clearLog();
			MainMidlet.getDisplay().show((ProgressListener) new LogForm(logName, parentScreen));
		}
	}
}
