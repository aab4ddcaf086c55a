/*
 * Toggles the follow state of the order shown in ShipmentDetailActivity. A click flips the star
 * icon, the label and the activity's focus flag, then adds the order to or removes it from
 * AttentionManager's dispatch list and saves that list. Last, it writes the new state as "true" or
 * "false" into the local database row that DispatchListCache maps to the order id. The database
 * helper is opened at the start of each click and closed at its end.
 */
package wa.android.shipments.activity;

import android.database.Cursor;
import android.view.View;

import wa.android.ordersandproducts.attention.AttentionManager;
import wa.android.shipments.index.DispatchListCache;
import wa.android.shipments.attention.ShipmentDbHelper;
import wa.android.u8.orderandproduct.R;

class FollowToggleListener implements View.OnClickListener {
    
    final ShipmentDetailActivity activity;
    
    FollowToggleListener( ShipmentDetailActivity activity )
    {
    
        this.activity = activity;
    }
    
    @Override
    public void onClick( View view )
    {
        ShipmentDbHelper dbHelper = new ShipmentDbHelper( this.activity.getApplicationContext() );
        dbHelper.open();
        String focusValue;
        if ( this.activity.focus )
        {
            this.activity.attendStar.setImageDrawable( this.activity.getResources()
                    .getDrawable( R.drawable.order_icon_unfollow ) );
            this.activity.attendText.setText( R.string.unattend );
            this.activity.focus = false;
            focusValue = "false";
            // The position is looked up by order id in the dispatch attention list and then
            // removed by that position.
            int index = AttentionManager.getInstance()
                    .indexOf( this.activity.orderId, AttentionManager.AttentionType.DISPATCH );
            AttentionManager.getInstance().removeDispatchAt( index );
        } else
        {
            this.activity.attendStar.setImageDrawable( this.activity.getResources()
                    .getDrawable( R.drawable.order_icon_follow ) );
            this.activity.attendText.setText( R.string.attend );
            this.activity.focus = true;
            focusValue = "true";
            AttentionManager.getInstance()
                    .addDispatch( this.activity.orderId,
                            this.activity.getBaseContext() );
        }
        
        // The dispatch list is saved after either branch, so the stored list always matches the
        // state just set.
        AttentionManager
                .saveDispatchAttention( this.activity.getBaseContext() );
        // Only orders the cache maps to a row id get a database write; an order missing from the
        // map changes the attention list and the screen but not the database.
        Integer rowId = DispatchListCache.getInstance().getOrderIndexMap().get( this.activity.orderId );
        if ( rowId != null )
        {
            Cursor cursor = dbHelper.findById( rowId.intValue() );
            if ( cursor != null )
            {
                // Columns 1 to 5 of the found row are passed back as they were read, so focusValue
                // is the only new value in the update.
                dbHelper.updateOrder( rowId.intValue(),
                        cursor.getString( 1 ),
                        cursor.getString( 2 ),
                        cursor.getString( 3 ),
                        cursor.getString( 4 ),
                        cursor.getString( 5 ), focusValue );
                cursor.close();
            }
        }
        
        dbHelper.close();
    }
}
