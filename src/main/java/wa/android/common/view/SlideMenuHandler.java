/*
 * Shifts the menu's content view left by the integer carried in each message's obj, moving that
 * margin from the left side to the right, and clamps at the closed position.
 */
package wa.android.common.view;

import android.os.Handler;
import android.os.Message;
import android.widget.FrameLayout;

class SlideMenuHandler extends Handler {
    final SlideMenuView owner;

    SlideMenuHandler(SlideMenuView owner)
    {
        this.owner = owner;
    }
    
	@Override
	public void handleMessage(Message msg) 
	{
		super.handleMessage(msg);
		
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)this.owner.contentView.getLayoutParams();
		
		// obj is parsed through its string form, so an Integer or a numeric String both work;
		// anything else throws NumberFormatException.
		int interval = Integer.valueOf(String.valueOf(msg.obj));
		
		lp.leftMargin -= interval;
		
		lp.rightMargin += interval;
		
		// Past zero, both margins snap to 0: a left margin of 20 shifted by 50 gives 0, not -30.
		if( lp.leftMargin < 0)
		{
			lp.leftMargin = 0;
			lp.rightMargin = 0;
		}
		
		this.owner.contentView.setLayoutParams(lp);
	}
}
