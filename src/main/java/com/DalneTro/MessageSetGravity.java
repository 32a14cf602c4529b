/*
 * Maps a gravity code to an Android Gravity constant and applies it to the shared layout.
 */
package com.DalneTro;

import android.view.Gravity;

final class MessageSetGravity extends MessageWrapper {

	public MessageSetGravity(int gravity)
	{
		// For example, 3 gives RIGHT, and unlisted codes such as 9 fall back to BOTTOM.
		switch(gravity)
		{
		case 0:
			m_gravity = Gravity.TOP;
			break;
		case 1:
			m_gravity = Gravity.BOTTOM;
			break;
		case 2:
			m_gravity = Gravity.LEFT;
			break;
		case 3:
			m_gravity = Gravity.RIGHT;
			break;
		case 4:
			m_gravity = Gravity.CENTER;
			break;
		default:
			m_gravity = Gravity.BOTTOM;
			break;
		}
	}
	
	private int m_gravity;
	@Override
	protected final void doProcess()
	{
		m_layout.setGravity(m_gravity);
	}

}
