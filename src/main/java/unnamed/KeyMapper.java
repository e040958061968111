/*
 * Turns Android key events into the int codes the app's screens expect, using the character map of
 * the device given to the constructor.
 */
package unnamed;

import android.view.KeyCharacterMap;
import android.view.KeyEvent;

public class KeyMapper {
	KeyCharacterMap keyCharacterMap;

	public KeyMapper(int deviceId) {
		 keyCharacterMap = KeyCharacterMap.load(deviceId);
	}
	private boolean isVolumeUp(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_UP;
	}
	private boolean isVolumeDown(int keyCode) {
		return keyCode == KeyEvent.KEYCODE_VOLUME_DOWN;
	}

	public boolean isSoftKey(int keyCode){
		return false;
	}
	public boolean isBackKey(int keyCode){
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
	public boolean isMenuKey(int keyCode){
		return keyCode == -111;
	}

	public int translateKey(int keyCode, KeyEvent event, BaseScreen currentScreen)
	{
		int flags = event.getFlags();
		// Only the system-sent Menu key becomes -111, the value isMenuKey recognises.
		if(keyCode == KeyEvent.KEYCODE_MENU && (flags & KeyEvent.FLAG_FROM_SYSTEM) == KeyEvent.FLAG_FROM_SYSTEM)
		{
				return -111;
		}
		else if (keyCode == KeyEvent.KEYCODE_CLEAR)
		{
			return -8;
		}
		else if(keyCode == KeyEvent.KEYCODE_DEL)
		{
			return -8;
		}
		else
		{
			int event_keyCode = event.getKeyCode();
			int event_metaState = event.getMetaState();
			int unicodeChar = keyCharacterMap.get(event_keyCode, event_metaState); // returns 0 for Volume_Up & Volume_Down

			boolean isSoftKey = isSoftKey(keyCode);
			boolean isBackKey = isBackKey(keyCode);
			boolean isMenuKey = isMenuKey(keyCode);
			// A key the current screen maps to a game action counts as special.
			boolean isGameAction = currentScreen.getGameAction(keyCode) != 0 ? true : false;
			boolean isVolumeUp = isVolumeUp(keyCode);
			boolean isVolumeDown = isVolumeDown(keyCode);
			boolean isSpecialKey = isSoftKey | isBackKey | isMenuKey | isGameAction | isVolumeUp |  isVolumeDown;

			// A key with a character, or any non-special key, returns the character, so a plain
			// key without one gives 0. Special keys without a character give -13 for volume up,
			// -14 for volume down, and their own key code otherwise.
			if(unicodeChar != 0 | !isSpecialKey)
			{
					return unicodeChar;
			}
			else
			{
				if(isVolumeUp)
					return -13;
				if(isVolumeDown)
					return -14;
				return keyCode;
			}
		}
	}
}
