/*
 * Handles Enter on a WAEditText's input: non-empty text marks the field focused, updates it and
 * sets search state 3, while other keys only refresh the state.
 */
package wa.android.common.view;

import android.view.KeyEvent;
import android.view.View;

class EditTextKeyListener implements View.OnKeyListener{
	final WAEditText editText;
	private String text = "";
	
	EditTextKeyListener(WAEditText editText) {
		this.editText = editText;
	}
	
	@Override
	public boolean onKey(View v,int keyCode,KeyEvent event)
	{  
		
	    switch (event.getAction())  
	    {  
	        case KeyEvent.ACTION_DOWN:  
	        	if(keyCode==KeyEvent.KEYCODE_ENTER)
	        	{
	        		
	        		if(!this.editText.input.getText().toString().equals(""))
	        		{
	        			this.editText.focused=true;
	        			this.editText.updateState();
	        			this.editText.searchState.setState(3);
	        		}else
	        		{
	        			// Enter on empty text returns before refreshState, so nothing changes.
	        			return false;
	        		}
	        		break;
	        	}
	            
	    }  
	    
	    this.editText.refreshState();
	    // Returning false lets the key event go on to the view's default handling.
	    return false;  
	}
}
