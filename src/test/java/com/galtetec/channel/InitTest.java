/*
 * Checks ChannelApi.init: the uid and msg it answers, the calls it makes on the media API and its
 * failure without lr.app_id. It also covers orders that QdSDK paid but that were never confirmed.
 * These orders are made directly on QdSDK with pay result 2, bypassing ChannelApi. The listener
 * set through setOnRepairListener is then expected to get each order once, at the next init, while
 * the media API is told of the purchase.
 */
package com.galtetec.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtetec.lrsmallsdk.buy.entity.PayOrderInfo;
import com.galtetec.lrsmallsdk.sdk.QdSDK;
import com.galtetec.lrsmallsdk.small.ICallBack;
import com.galtetec.lrsmallsdk.small.SmallManager;

import org.json.JSONObject;
import org.junit.Test;

import java.util.List;

public class InitTest extends GameHost {

    @Test
    public void initAnswersTheUidAndRegistersTheMediaApi() throws Exception {
        Calls calls = init();
        // GameHost cleared the uid, so this is the one set during this init.
        String uid = SmallManager.getInstance().getUid();
        assertEquals(List.of(0), calls.codes);
        assertEquals(uid, calls.last().getString("uid"));
        assertTrue(calls.last().has("msg"));
        // containsAll ignores order and any other media calls.
        assertTrue(mediaCalls().containsAll(List.of("setUserUniqueId " + uid, "onRegister")));
    }

    @Test
    public void initWithoutAnAppIdFailsWithTheMessage() {
        // GameHost sets the property again before the next test.
        System.clearProperty("lr.app_id");
        Calls calls = init();
        assertEquals(List.of(-1), calls.codes);
        assertTrue(calls.last().has("msg"));
    }

    @Test
    public void aPaidOrderLeftUnconfirmedIsReportedAtTheNextInitThenConfirmed() throws Exception {
        payWithoutConfirming("cp-7", "gem60", "600");
        Calls repairs = new Calls();
        channel.setOnRepairListener(activity, repairs);
        // The listener is set before init because repairs are expected only during init.
        init();
        assertEquals(List.of(0), repairs.codes);
        JSONObject order = repairs.last();
        assertEquals("cp-7", order.getString("pay_cp_oid"));
        assertEquals("gem60", order.getString("pay_pid"));
        // The amount comes back as the integer 600, not as text.
        assertEquals(600, order.getInt("money"));
        assertTrue(order.getString("pay_oid").length() > 0);
        // Unlike BuyTest's "60 gems", the repaired purchase has no product name, so that slot is
        // empty.
        assertTrue(mediaCalls().contains("onPurchase  gem60 1  600"));
        init();
        // The second init must report nothing new, because the first one confirmed the order.
        assertEquals("a confirmed order is reported once", 1, repairs.codes.size());
    }

    @Test
    public void aRepairedOrderWithADecimalAmountKeepsItsDataAndAmount() throws Exception {
        // "600.00" must still come back as money 600.
        payWithoutConfirming("cp-9", "gem6", "600.00");
        Calls repairs = new Calls();
        channel.setOnRepairListener(activity, repairs);
        init();
        assertEquals("cp-9", repairs.last().getString("pay_cp_oid"));
        assertEquals(600, repairs.last().getInt("money"));
    }

    @Test
    public void aRepairedOrderIsConfirmedEvenWithNoListener() {
        payWithoutConfirming("cp-8", "gem10", "100");
        // This init confirms the order even though no listener is set yet.
        init();
        Calls repairs = new Calls();
        channel.setOnRepairListener(activity, repairs);
        init();
        // By the second init there is nothing left to report.
        assertEquals(List.of(), repairs.codes);
    }

    @Test
    public void lifecycleReachesTheMediaApiOnceItExists() {
        init();
        channel.onPause(activity);
        channel.onResume(activity);
        List<String> calls = mediaCalls();
        // Only the last two media calls are compared, since init's calls come before them.
        assertEquals(List.of("onPause", "onResume"), calls.subList(calls.size() - 2, calls.size()));
    }

    private void payWithoutConfirming(String cpOrder, String productId, String amount) {
        PayOrderInfo order = new PayOrderInfo();
        order.setCpOrderID(cpOrder);
        order.setProductID(productId);
        order.setAmount(amount);
        QdSDK.getInstance().setPayResult(2);
        // The pay goes straight to QdSDK and its result is ignored, so no ChannelApi step confirms
        // the order.
        QdSDK.getInstance().buy(activity, order, new ICallBack() {
            @Override
            public void result(int code, JSONObject msg) {
            }
        });
    }
}
