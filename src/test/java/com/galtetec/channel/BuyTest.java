/*
 * Checks the codes ChannelApi.buy answers for each pay result set on QdSDK. It also checks that a
 * paid order is reported to the media API and is not offered again as a repair at the next init.
 */
package com.galtetec.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galtetec.lrsmallsdk.sdk.QdSDK;

import org.junit.Test;

import java.util.List;

public class BuyTest extends GameHost {

    /**
     * Every test buys the same order: cp-1, product gem60 named "60 gems", money 600.
     */
    private Calls buy() {
        Calls calls = new Calls();
        channel.buy(activity, "cp-1", 600, "gem60", "60 gems", 1, "", "role1", "Hero", "10", "2", "S1", "1",
                "", 0, "", "", calls);
        return calls;
    }

    @Test
    public void anUnpaidBuyFails() {
        // Without init, buy answers only -1.
        assertEquals(List.of(-1), buy().codes);
    }

    @Test
    public void aPaidBuyAnswersTheOrderAndConfirmsIt() throws Exception {
        init();
        // Result 2 is the one these tests treat as paid.
        QdSDK.getInstance().setPayResult(2);
        Calls calls = buy();
        assertEquals(List.of(0), calls.codes);
        assertEquals("cp-1", calls.last().getString("pay_cp_oid"));
        // Per the expected log line, the media API gets the name, product id, count and money of
        // the order.
        assertTrue(mediaCalls().contains("onPurchase 60 gems gem60 1  600"));
        Calls repairs = new Calls();
        channel.setOnRepairListener(activity, repairs);
        // The second init must find nothing to repair, because the paid buy already confirmed its
        // order.
        init();
        assertEquals("a confirmed order is not repaired", List.of(), repairs.codes);
    }

    @Test
    public void cancelledAndCompletedPaymentsHaveTheirOwnCodes() {
        // Without init, result 4 maps to 102 and result 10 maps to 103.
        QdSDK.getInstance().setPayResult(4);
        assertEquals(List.of(102), buy().codes);
        QdSDK.getInstance().setPayResult(10);
        assertEquals(List.of(103), buy().codes);
    }
}
