/*
 * Feeds WeChatReceiver.onResp a bare BaseResp for each error code and checks that every result is
 * shown as a long toast, with an unlisted code such as -1 giving the generic text.
 */
package wb.gc.kxppl.djb;

import static org.junit.Assert.assertEquals;

import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class WeChatReceiverTest extends GameCase {

    private static String shareResult(int errCode) {
        // An empty anonymous subclass is enough, since only errCode is set.
        BaseResp resp = new BaseResp() {
        };
        resp.errCode = errCode;
        new WeChatReceiver().onResp(resp);
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void shareResultIsToasted() {
        assertEquals("发送成功", shareResult(BaseResp.ErrCode.ERR_OK));
        assertEquals("取消发送", shareResult(BaseResp.ErrCode.ERR_USER_CANCEL));
        assertEquals("发送被拒绝", shareResult(BaseResp.ErrCode.ERR_AUTH_DENIED));
        assertEquals("发送返回", shareResult(-1));
    }
}
