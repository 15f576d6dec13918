/*
 * Dispatches billing and game messages on the handler's thread, posted by the billing listeners
 * and by bubbleDragon. Messages either drive the payment flow (start an order, report success,
 * failure or cancel to native code through runNativeCallback) or trigger UI actions such as
 * toasts, exit and more-games screens. Several cases read or write bubbleDragon statics, such as
 * mPayType, isQpay and the time values, so the order in which those are set before posting
 * matters.
 */
package wb.gc.kxppl.djb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;

import com.google.daemonservice.MMPayUtils;
import com.google.purchase.mmsms.SmsPay;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class IAPHandler extends Handler {

    /**
     * SDK result codes sit at 10000 and above, apart from the 0 to 15 and 33 range used for game
     * messages.
     */
    public static final int INIT_FINISH = 10000;
    public static final int BILL_FINISH = 10001;
    public static final int QUERY_FINISH = 10002;
    public static final int UNSUB_FINISH = 10003;

    public static final int EXITCODE = 0;
    public static final int ENTERORDER = 1;
    public static final int ORDERS = 2;
    public static final int ORDERF = 3;
    public static final int LAYERONENTER = 4;
    public static final int HXKF = 5;
    public static final int CONFIRMQPAY = 6;
    public static final int moreGamesOnOff = 7;
    public static final int OPENMOREGAMES = 8;
    public static final int NONEORDER = 9;
    public static final int OP_TYPE1 = 10;
    public static final int OP_TYPE2 = 11;
    public static final int OP_TYPE3 = 12;
    public static final int SEND_EVENT = 13;
    public static final int SEND_WECHATSHARE = 14;
    public static final int ORDERC = 33;
    public static final int SET_NETLONGTIME = 15;

    public bubbleDragon context;

    public IAPHandler(Activity context) {
        this.context = (bubbleDragon) context;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // While isGetMoreGames is true, every message only reopens the web dialog and its own case
        // is never handled.
        if (bubbleDragon.isGetMoreGames) {
            bubbleDragon.gcOffers.openAppWebDialog();
        }else {
            switch (msg.what) {
            case INIT_FINISH:
                // 初始化完成 , 关闭progressDialog
                initShow((String) msg.obj);
                context.dismissProgressDialog();
                break;
            case BILL_FINISH:
                initShow((String) msg.obj);
                // Only pay type 0 starts QPay after a bill result; payByCmgame sets 5, so its
                // results never trigger initQPay.
                if (bubbleDragon.mPayType == 0) {
                    System.out.println("初始化Qpay");
                    context.initQPay();
                }
                break;
            case QUERY_FINISH:
                break;
            case ENTERORDER:
                // order returns the price for the current pay type, which payIAP then charges.
                int orderPrice = context.order(bubbleDragon.mPayType);
                System.out.println("购买价格为 " + orderPrice);

                context.payIAP(orderPrice);
                break;
            case ORDERS:
                // Arguments are kind, value and status: kind 1 reports a completed order.
                bubbleDragon.runNativeCallback(1, 0, 1);
                break;
            case ORDERF:
                // With no break, a failure sends (2, 0, 2) and then (2, 0, 3), while a cancel
                // sends only (2, 0, 3).
                bubbleDragon.runNativeCallback(2, 0, 2);
                // 继续执行 ORDERC 的回调
			case ORDERC:
                bubbleDragon.runNativeCallback(2, 0, 3);
                break;
            case LAYERONENTER:
                bubbleDragon.enterLayer();
                break;
            case HXKF:
                Toast.makeText(context, "后续开放，敬请期待", Toast.LENGTH_SHORT)
                        .show();
                break;
            case EXITCODE:
                // Confirming exit finishes the activity and ends the process; cancelling leaves
                // the game running.
                EgamePay.exit(context, new EgameExitListener() {
                    @Override
                    public void exit() {
                        context.finish();
                        System.exit(0);
                    }
                    @Override
                    public void cancel() {

                    }
                });
                break;
            case CONFIRMQPAY:
                Log.v("zsh", "HandlerCONFIRMQPAY1");
                // An "SZX" SIM disables QPay and any other operator enables it; getSimOperator
                // must not return null here.
                if (SmsPay.getSimOperator(context).equals("SZX")) {
                    bubbleDragon.isQpay = false;
                } else {
                    bubbleDragon.isQpay = true;
                }
                System.out.println(bubbleDragon.isQpay);
                Log.v("zsh", "HandlerCONFIRMQPAY2");
                bubbleDragon.confirmIsQpay(bubbleDragon.isQpay);
                Log.v("zsh", "HandlerCONFIRMQPAY3");
                break;
            case moreGamesOnOff:
                // Sends the more-games switch value to native code as kind 3.
                bubbleDragon.runNativeCallback(3, MMPayUtils.Switcher.moreOnOff, 1);
                break;
            case OPENMOREGAMES:
                    // Posts EgamePay.moreGame to the activity's UI thread.
                    context.runOnUiThread(new Runnable(){
                        @Override
                        public void run(){
                            EgamePay.moreGame(context);
                        }
                    });
                break;
            case NONEORDER:
                Toast.makeText(context, "抱歉,礼包已卖完", Toast.LENGTH_SHORT)
                        .show();
                break;
            case OP_TYPE1:
                bubbleDragon.setOperatorType(1);
                break;
            case OP_TYPE2:
                bubbleDragon.setOperatorType(2);
                break;
            case OP_TYPE3:
                bubbleDragon.setOperatorType(3);
                break;
			case SEND_EVENT:
                context.sendEvent();
                break;
            case SEND_WECHATSHARE:
                bubbleDragon.runNativeCallback(4, 1, 1);
                break;
                case SET_NETLONGTIME:
                    // Waits 100 ms on a worker thread, then queues setNetLongTime on the GL thread
                    // so native code reads realtime and stdtime there; an interrupted sleep skips
                    // the call.
                    new Thread(){
                        @Override
                        public void run(){
                            try{
                                sleep(100);
                                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        bubbleDragon.setNetLongTime(bubbleDragon.realtime,bubbleDragon.stdtime);
                                    }
                                });
                            }
                            catch (InterruptedException e){
                                e.printStackTrace();
                            }
                        }
                    }.start();
                    break;
            default:
                break;
        }
        }
    }
    /**
     * Shows nothing when the message text is null.
     */
    private void initShow(String message) {
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 应用错误弹出框
     */
    public void showDialog(String title, String message) {
        AlertDialog.Builder ab = new AlertDialog.Builder(context);
        ab.setTitle(title);
        // A null message falls back to a fixed default text.
        ab.setMessage(message == null ? "Undefined error" : message);
        ab.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface di, int i) {
                di.dismiss();
            }
        });
        AlertDialog ad = ab.create();
        ad.show();
    }

    /**
     * 打开更多游戏对话框
     */
    public void getMoreGames() {
        bubbleDragon.gcOffers.openAppWebDialog();
    }
}
