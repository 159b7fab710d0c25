/*
 * Calls executePay on the third-party payment service against a Robolectric activity and checks
 * the JSON answer handed to its callback. order builds a signed order for a given pay_way, pay
 * sends it and runs the main looper until an answer arrives, and each test reads that answer's
 * numeric "code".
 */
package com.android.ttcjpaysdk.thirdparty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppPayTest {

    /**
     * Everything but pay_way is fixed; the alipay tests pass 2 and the wx test passes 1.
     */
    private static JSONObject order(int payWay) throws Exception {
        return new JSONObject("{\"data\":{\"pay_way\":" + payWay + ",\"sdk_info\":{\"order_info\":\"app_id=2021&out_trade_no=T1\","
                + "\"sign\":\"c2lnbg\",\"sign_type\":\"RSA2\",\"appid\":\"wx01\",\"prepayid\":\"P1\"},"
                + "\"trade_info\":{\"out_trade_no\":\"T1\",\"tt_sign\":\"x\"}}}");
    }

    private static JSONObject pay(String tradeType, String appId, JSONObject order) throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // One slot, because the lambda cannot assign a local; null means no answer yet.
        JSONObject[] result = new JSONObject[1];
        new TTCJPayThirdPartyPaymentService().executePay(activity, tradeType, appId, order, r -> result[0] = r);
        // Up to 500 rounds of running due main-looper work and then sleeping 10 ms, so an answer
        // posted from another thread can still arrive; the assert below fails if none did.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(result[0]);
        return result[0];
    }

    @Test
    public void alipayOrderIsAnsweredUnpaid() throws Exception {
        JSONObject result = pay("alipay", "", order(2));
        assertEquals(2, result.getInt("code"));
        assertEquals("6001", result.getString("raw_code"));
    }

    @Test
    public void alipayOrderPaidOnlyWhenTheTestSaysSo() throws Exception {
        // Without this, the test above gets raw code 6001 and code 2.
        com.alipay.sdk.app.PayTask.setNextResultStatus("9000");
        assertEquals(0, pay("alipay", "", order(2)).getInt("code"));
    }

    @Test
    public void wechatOrderWithoutWechatInstalledFails() throws Exception {
        assertEquals(3, pay("wx", "wx01", order(1)).getInt("code"));
    }

    @Test
    public void alipayOrderWithoutASignIsAnsweredFailed() throws Exception {
        // Carries only pay_way and order_info, with no sign or trade info.
        JSONObject unsigned = new JSONObject("{\"data\":{\"pay_way\":2,\"sdk_info\":{\"order_info\":\"app_id=2021&out_trade_no=T1\"}}}");
        assertEquals(1, pay("alipay", "", unsigned).getInt("code"));
    }
}
