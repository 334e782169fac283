/*
 * Registers the transaction route group with ARouter. loadInto puts three activity routes into the
 * atlas passed in, each keyed by a path whose last segment is the class name and stored with its
 * lowercase path.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ixvovo.mmrmtransaction.TransactionHistoryActivity;
import com.ixvovo.mmrmtransaction.TransactionRecordActivity;
import com.ixvovo.mmrmtransaction.TransactionSearchResultActivity;

import java.util.Map;

/**
 * Route table for the "transaction" group: the purchase history, its search results and one
 * transaction's record.
 */
public class ARouter$$Group$$transaction implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // -2147483648 is the int value of Integer.MIN_VALUE. It, the null and the -1 are the same in
    // all three entries.
    atlas.put("/transaction/TransactionHistoryActivity", RouteMeta.build(RouteType.ACTIVITY, TransactionHistoryActivity.class, "/transaction/transactionhistoryactivity", "transaction", null, -1, -2147483648));
    atlas.put("/transaction/TransactionRecordActivity", RouteMeta.build(RouteType.ACTIVITY, TransactionRecordActivity.class, "/transaction/transactionrecordactivity", "transaction", null, -1, -2147483648));
    atlas.put("/transaction/TransactionSearchResultActivity", RouteMeta.build(RouteType.ACTIVITY, TransactionSearchResultActivity.class, "/transaction/transactionsearchresultactivity", "transaction", null, -1, -2147483648));
  }
}
