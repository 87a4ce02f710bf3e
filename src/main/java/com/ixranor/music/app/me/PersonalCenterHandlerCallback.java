/*
 * Handler callback for PersonalCenter that handles no message codes: because it returns false for
 * every what value, the Handler passes each message on to its own handleMessage.
 */
package com.ixranor.music.app.me;

import android.os.Handler;
import android.os.Message;

final class PersonalCenterHandlerCallback implements Handler.Callback
{
	final PersonalCenter center;
	PersonalCenterHandlerCallback(PersonalCenter center)
	{
		this.center = center;
	}
	
	@Override
	public boolean handleMessage(Message msg)
	{
		int i = msg.what;
		switch(msg.what)
		{
			default:
				return false;			
		}
	}
}
