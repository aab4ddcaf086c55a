/*
 * Registers the orders-and-products module with its resource id and target activity through
 * AppModule. Its board hook only prints a console line when the board loads.
 */
package wa.android.ordersandproducts;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.AppModule;
import wa.android.common.activity.MainBoardActivity;

public class OrdersAndProductsModule extends AppModule{

	public OrdersAndProductsModule(String resid, Class tareActivity) {
		super(resid, tareActivity);
	}

	@Override
	public void onBoardLoaded(MainBoardActivity.BoardCallback board, WAComponentInstancesVO comp){
		//Set your logic here.
		System.out.println(" - this is ordersandproducts module - onBoard()");
	}
	
}
