/*
 * Handles the server reply for the product search screen, which can carry two actions under
 * component WA00015: a search-condition action that sets the search box hint, and a product-list
 * action that appends rows to the shared ViewDataCache and syncs each product into the local
 * attention table. For each product the cache keeps a map from product id to a number used as its
 * table row id. When that map is empty, numbering starts again at 1; otherwise new ids are
 * appended after the existing ones, and known ids keep their number and attention flag. The
 * activity's refreshing and loadingMore flags decide how the progress indicators are closed.
 */
package wa.android.ordersandproducts.activity;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nc.vo.wa.component.common.SearchConditionVO;
import nc.vo.wa.component.product.ProductInfo;
import nc.vo.wa.component.product.ProductList;
import nc.vo.wa.component.struct.Action;
import nc.vo.wa.component.struct.ResDataVO;
import nc.vo.wa.component.struct.ResResultVO;
import nc.vo.wa.component.struct.ServiceCodeRes;
import nc.vo.wa.component.struct.WAComponentInstanceVO;
import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.framework.network.response.ComponentResponse;
import wa.android.common.App;
import wa.android.common.activity.BaseActivity;
import wa.android.common.ui.item.OPListItemViewData;
import wa.android.config.ApiMethodNames;
import wa.android.ordersandproducts.attention.ProductAttentionTable;
import wa.android.ordersandproducts.attention.ViewDataCache;

class ProductSearchCallback implements BaseActivity.OnResponseListener{

	ProductSearchCallback(ProductSearchableActivity activity){
		this.activity = activity;
	}
	
	final ProductSearchableActivity activity;
	
	/**
	 * The modal dialog is closed only when neither a refresh nor a load-more is in progress.
	 */
	@Override
	public void onSuccess(ComponentResponse response) {
		/* remove progress */
		if (!(activity.refreshing || activity.loadingMore))
     		      activity.progressDialog.dismiss();
		   
		WAComponentInstancesVO compInstancesVO =  response.getComponentInstances();
		
		// A reply without component instances is only logged, and the list and search box stay
		// unchanged.
		if(null == compInstancesVO){
			
			App.log('e', ProductSearchableActivity.class, "componentinstancesVO in resResultVO is null ! ");
			
		} else {
			ArrayList<WAComponentInstanceVO> waComponentInstanceVOs = compInstancesVO.getWaci();
			// Only the WA00015 instance is read, and every one of its actions is checked against
			// both action types below.
			for (WAComponentInstanceVO waComponentInstanceVO : waComponentInstanceVOs){
				/*find the component id*/
				if(null != waComponentInstanceVO && "WA00015".equals(waComponentInstanceVO.getComponentid())){
					 ArrayList<Action> actions = waComponentInstanceVO.getActions().getActions();
					 for ( Action action : actions ){
						 // Deal product condition
						 if ( null != action && ApiMethodNames.productConditionMethod.equals(action.getActiontype())){
					     ResResultVO resResultVO = action.getResresulttags();
					     if(null==resResultVO){
					    	 App.log('e', ProductSearchableActivity.class, "resResultVO is null ! ");
					    	 
					     } else {
						     // Only flag 0 reads data; for any flag the empty-description check
						     // below still runs, and it only logs.
						     int flag = resResultVO.getFlag();
						     String desc = resResultVO.getDesc();
						     switch (flag) {
						      case 0:
							       // success
							       ArrayList<ServiceCodeRes> serviceCodeResList = resResultVO.getServcieCodesRes().getScres();
							       // The hint is filled from every service result before
							       // initSearchBox runs once; if several condition objects arrive,
							       // the last description wins.
							       for (ServiceCodeRes serviceCodeRes : serviceCodeResList){
								       ResDataVO resDataVO = serviceCodeRes.getResdata();
								       ArrayList<Object> dataList = resDataVO.getList();
								       for (Object data : dataList){
									       	if(null==data){

									      }else if(data instanceof SearchConditionVO){

										       // product condition
										       
										       SearchConditionVO conditionvo = (SearchConditionVO) data;
										       activity.searchHint = conditionvo.getConditiondesc();
										  }
								       }


						       }
						       // init search box
						       activity.initSearchBox();
							       break;
						      default:
							      break;
						       }	     
						       // desc is trimmed, so it must be non-null here; an empty
						       // description is only logged as a warning.
						       if ("".equalsIgnoreCase(desc.trim())){
							       App.log('w', ProductSearchableActivity.class, "unknown error happend when getProductCondition");
						       }
					     }
				     }
					 
					    // Deal product list
				     if ( null != action && ApiMethodNames.productListMethod.equals(action.getActiontype())){
				    	 
				    	 ResResultVO resResultVO = action.getResresulttags();
			      if(null==resResultVO){
				    	 App.log('e', ProductSearchableActivity.class, "resResultVO is null ! ");
			      } else {
			     int flag = resResultVO.getFlag();
			     String desc = resResultVO.getDesc();
			     switch (flag) {
			      // loadProductIndex is called before the cache's index map is read below.
			      case 0:
				       // success
				       activity.loadProductIndex();
				       ArrayList<ServiceCodeRes> serviceCodeResList = resResultVO.getServcieCodesRes().getScres();
				       for (ServiceCodeRes serviceCodeRes : serviceCodeResList){
				       ResDataVO resDataVO = serviceCodeRes.getResdata();

			      // originSize picks the numbering mode: 0 (no map or an empty one) builds a fresh
			      // map from 1, and any other size extends the cached map in place.
			      Map<String, Integer> indexMap = ViewDataCache.getInstance().getIndexMap();
				       int originSize = indexMap != null ? indexMap.size() : 0;
				       Map<String, Integer> newIndexMap = new HashMap<String, Integer>();
				       // The cache index is reset to 0 and then set to the size of each product
				       // list read, so it ends at the size of the last ProductList.
				       ViewDataCache.getInstance().setIndex(0);
			      // The table is opened once per service result and closed after that result's
			      // data is processed.
			      ProductAttentionTable productTable = new ProductAttentionTable(activity.getApplicationContext());
				       productTable.open();

			      ArrayList<Object> dataList = resDataVO.getList();
				       for (Object data : dataList){
				        	if(null==data){
				       
				       }else if(data instanceof ProductList){

					       // product list
					       
					       ProductList productlist = (ProductList) data;
					       ArrayList<ProductInfo> list = (ArrayList<ProductInfo>) productlist.getList();
					       int newSize = list.size();
					       ViewDataCache.getInstance().setIndex(newSize);
					       for ( ProductInfo prod : list ) {

						      String productid = prod.getProductid();
						      String productcode = prod.getProductcode();
						      String productname = prod.getProductname();
						      String productspec = prod.getProductspec();
						      String productunit = prod.getProductunit();
						
						      // Null text fields become empty strings before they reach the item
						      // and the table; productid is used as it is.
						      if(productcode == null)productcode = "";
						      if(productname == null)productname = "";
						      if(productspec == null)productspec = "";
						      if(productunit == null)productunit = "";
						
						      OPListItemViewData listItemViewData = new OPListItemViewData();
						      listItemViewData.setAllTexts(productid, productcode, productname, productspec, productunit);
						
						      // A parallel item holds the product's file fields and goes to the
						      // detail list at the same position as its list item.
						      OPListItemViewData detailItemViewData = new OPListItemViewData();
						      String fileid = prod.getFileid();
						      String filesize = prod.getFilesize();
						      String fillename = prod.getFillename();
						      String filletype = prod.getFilletype();
						      String downflag = prod.getDownflag();
						      detailItemViewData.setAllTexts(fileid, filesize, fillename, filletype, downflag);
						
						      // Fresh numbering example: products A then B with no prior map give
						      // {A=1, B=2}, both stored with attention "false" and shown
						      // unselected.
						      if(originSize == 0){
						       listItemViewData.setSelected(false);
						       newIndexMap.put(productid, newIndexMap.size() + 1);
						       productTable.insertProduct(productid, productcode, productname, productspec, productunit, "false");
						      } else {
						        // Extending example: with a cached map {A=1, B=2}, a new product C
						        // becomes C=3 and is inserted, while A keeps number 1 and its row
						        // is read back.
						        Integer index = ViewDataCache.getInstance().indexOf(productid);
							       if(index == null || index == -1) {
							       	listItemViewData.setSelected(false);
							       	indexMap.put(productid, indexMap.size() + 1);
								       productTable.insertProduct(productid, productcode, productname, productspec, productunit, "false");
							       
							       } else {
						
								       String isConcern = "false";
								       // The stored number is used as the table row id; the value
								       // in column 6 is kept as the attention flag, and the item
								       // is selected only when it is "true".
								       Cursor cursor = productTable.findById(index.intValue());
								      if(cursor != null){
									     isConcern = cursor.getString(6);
									      if("true".equals(isConcern)){
										     listItemViewData.setSelected(true);
									      } else {
									       listItemViewData.setSelected(false);
									      } 
									      cursor.close();
								      }
								      // The row is rewritten with the latest texts and the flag
								      // read back, or "false" when no row was found.
								      productTable.updateProduct(index.intValue(), productid, productcode, productname, productspec, productunit, isConcern);
								     
							     }
					     }
							
					     // Items are appended; the search listeners clear getListItems before a
					     // new search, and otherwise each reply adds to the rows already cached.
					     ViewDataCache.getInstance().getListItems().add(listItemViewData);
					     ViewDataCache.getInstance().getDetailItems().add(detailItemViewData);

					}

				   }
				}
				
				// The map used for numbering is stored back; in extend mode it is the same map
				// object updated above.
				if(originSize != 0){
					ViewDataCache.getInstance().setIndexMap(indexMap);
					
				} else {
					ViewDataCache.getInstance().setIndexMap(newIndexMap);
				}

			      // refreshList runs after every service result is processed, with the table
			      // already closed.
			      productTable.close();

			       }
					// load the list of products
					 activity.refreshList();

				     break;

			     default:
				     break;
			      }
			 
			      if ("".equalsIgnoreCase(desc.trim())){
				       App.log('w', ProductSearchableActivity.class, "unknown error happend when getProductList");
			      }
			 
			   
			   		}
				     }
				 }

	
		}
		}
		}
	}

	@Override
	public void onFailure(ComponentResponse response) {
		
		// On failure the dialog is closed in every mode, and a running refresh or load-more is
		// ended on the list so its indicator stops.
		App.log('d', ProductSearchableActivity.class, "ProductSearchableActivity fail responsed");
		/* remove progress */
		activity.progressDialog.dismiss();
		if(activity.loadingMore||activity.refreshing){
			    activity.listView.onRefreshComplete();
			 }
	}

}
