/*
 * Checks the helper behaviour the app depends on against concrete inputs. Enclosed runs two nested
 * classes: Plain needs only the JVM and Gson, while OnAndroid runs under Robolectric because it
 * needs the shadow system clock and a real Activity. The network test starts a local HttpServer
 * and gives the OkGo singleton a fresh OkHttpClient. It then posts through NetHelper to paths that
 * answer late, empty or with the wrong JSON shape. Every listener outcome is appended as a string
 * to one shared list, and the test waits for the exact strings it expects.
 */
package com.zm.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.sun.net.httpserver.HttpServer;
import com.zm.heinote.AppRunner;
import com.zm.heinote.main.model.Note;
import com.zm.heinote.sign.model.Prize;
import com.zm.library.base.model.Msg;
import com.zm.library.base.network.AbsRequestListener;
import com.zm.library.base.network.NetHelper;
import com.zm.library.emoji.EmojiUtil;
import com.zm.library.utils.ClickFilerUtil;
import com.zm.library.utils.MD5Util;
import com.zm.library.utils.TransformUtil;

import org.junit.Test;
import org.junit.experimental.runners.Enclosed;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/** The library rules that the app rests on: emoji escaping, the MD5 form, server maps to beans, the tap filter. */
@RunWith(Enclosed.class)
public class LibraryRulesTest {

    public static class Plain {
        @Test
        public void emojiEscapesOnlyWhatTheServerCannotStoreAndComesBackExactly() {
            String plain = "买菜 [x] a\"b\\c";
            // assertSame demands the very same String object back when nothing needs unescaping,
            // and brackets, quotes and backslashes must stay untouched in both directions.
            assertSame(plain, EmojiUtil.getEmoji(plain));
            assertEquals(plain, EmojiUtil.getString(plain));

            String mixed = "好\uD83D\uDE00 [e:1f600] é\uD83C\uDF89";
            String sent = EmojiUtil.getString(mixed);
            // No surrogate may be sent, so every character above U+FFFF must have been escaped.
            for (char c : sent.toCharArray()) assertFalse(Character.isSurrogate(c));
            assertEquals(mixed, EmojiUtil.getEmoji(sent));
            // NetHelper decodes the whole reply body before Gson parses it
            String body = new Gson().toJson(java.util.Collections.singletonMap("contents", sent));
            // Decoding the whole JSON text, keys and quotes included, must still give valid JSON
            // whose contents value is the original string.
            assertEquals(mixed, new Gson().fromJson(EmojiUtil.getEmoji(body), Map.class).get("contents"));
        }

        @Test
        public void md5IsLowercaseHexOfUtf8() throws Exception {
            assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.stringToMD5("abc"));
            assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.stringToMD5(""));
            String chinese = "小黑记事密码";
            byte[] d = MessageDigest.getInstance("MD5").digest(chinese.getBytes("UTF-8"));
            // BigInteger(1, d) reads the digest as a positive number and %032x pads it to 32
            // lowercase digits, so a digest starting with zero bytes still compares equal.
            assertEquals(String.format("%032x", new BigInteger(1, d)), MD5Util.stringToMD5(chinese));
        }

        @Test
        @SuppressWarnings("unchecked")
        public void map2BeanPutsJsonNumbersIntoLongIntAndStringFields() {
            // Gson reads untyped JSON numbers as Double, so 12 arrives as 12.0; map2Bean must
            // still give Long 12 and the String "1" rather than "1.0", and must ignore the unknown
            // key without failing.
            Msg msg = new Gson().fromJson("{\"code\":0,\"data\":[{\"contents_id\":12,\"modify_date\":1700000000,"
                    + "\"class_id\":3,\"is_collect\":1,\"is_top\":0,\"title\":\"t\",\"unknown\":5}]}", Msg.class);
            Note note = TransformUtil.map2Bean(((List<Map<String, Object>>) msg.getData()).get(0), Note.class);
            assertEquals(Long.valueOf(12), note.getContents_id());
            assertEquals(1700000000L, note.getModify_date());
            assertEquals(Long.valueOf(3), note.getClass_id());
            assertEquals("1", note.getIs_collect());
            assertEquals("0", note.getIs_top());
            assertEquals("t", note.getTitle());
            assertEquals("0", note.getIs_recycle()); // absent keys keep the bean's default

            // Here too every number is a Double: 1700000001.0 must become the long 1700000001, 4.0
            // the int 4, and 7.0 and 123.0 the Strings "7" and "123".
            Map<String, Object> p = new Gson().fromJson("{\"id\":7,\"item\":4,\"status\":\"1\",\"datetime\":1700000001.0,\"code\":123}", Map.class);
            Prize prize = TransformUtil.map2Bean(p, Prize.class);
            assertEquals("7", prize.getId());
            assertEquals(4, prize.getItem());
            assertEquals("1", prize.getStatus());
            assertEquals(1700000001L, prize.getDatetime());
            assertEquals("123", prize.getCode());
        }
    }

    @RunWith(RobolectricTestRunner.class)
    public static class OnAndroid {
        @Test
        public void clickFilterDropsARepeatedTapWithinItsInterval() {
            // Ten seconds on, no earlier tap time can catch the first call; a true result from
            // filter() means the tap is dropped.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
            assertFalse(ClickFilerUtil.filter());
            assertTrue(ClickFilerUtil.filter());
            // A repeat 300 ms after the accepted tap is still dropped and one 900 ms after it
            // passes, so the interval exceeds 300 ms and is no more than 900 ms, or 600 ms if
            // dropped taps restart it.
            ShadowSystemClock.advanceBy(Duration.ofMillis(300));
            assertTrue(ClickFilerUtil.filter());
            ShadowSystemClock.advanceBy(Duration.ofMillis(600));
            assertFalse(ClickFilerUtil.filter());
        }

        @Test
        public void aFinishedRequestLeavesTheOthersOfItsActivityAndAnUnreadableReplyIsAnError() throws Exception {
            final CountDownLatch arrived = new CountDownLatch(1), release = new CountDownLatch(1);
            // Port 0 takes any free port, and the cached pool lets /fast be served while a /slow
            // handler thread is parked.
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", exchange -> {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/slow")) {
                    arrived.countDown();
                    try {
                        release.await(10, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        throw new RuntimeException(e);
                    }
                }
                byte[] body = (path.equals("/empty") ? "" : path.equals("/list") ? "[1]" : "{\"code\":0,\"message\":\"好\"}").getBytes("UTF-8");
                // For HttpServer a length of -1 means no body, while 0 would start a chunked
                // reply, so /empty gets a true zero-length response.
                exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            server.start();
            OkGo.getInstance().setOkHttpClient(new OkHttpClient()); // straight to this server
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<String> told = Collections.synchronizedList(new ArrayList<String>());

            NetHelper.post(base + "/slow", new HashMap<String, Object>(), activity, recorder("slow", told));
            // /fast is posted only once /slow is held at the server, so both requests of the same
            // activity are in flight together.
            assertTrue(arrived.await(10, TimeUnit.SECONDS));
            NetHelper.post(activity, base + "/fast", new HashMap<String, Object>(), activity, recorder("fast", told));
            // /fast finishes while /slow is still held; /slow must then deliver its success after
            // release rather than be cancelled along with the finished request.
            AppRunner.waitFor(() -> told.contains("fast 好"));
            release.countDown();
            AppRunner.waitFor(() -> told.contains("slow 好"));

            // An empty body and a JSON array where an object is expected must both end in onError
            // with the same message.
            NetHelper.post(base + "/empty", new HashMap<String, Object>(), null, recorder("empty", told));
            NetHelper.post(base + "/list", new HashMap<String, Object>(), null, recorder("list", told));
            AppRunner.waitFor(() -> told.contains("empty error 数据解析失败") && told.contains("list error 数据解析失败"));
            server.stop(0);
        }

        /**
         * Outcomes are recorded as "name message" or "name error message" so each wait can tell
         * which request ended which way.
         */
        private static AbsRequestListener recorder(final String name, final List<String> told) {
            return new AbsRequestListener() {
                @Override
                public void onSuccess(Msg msg, Call call, Response response) {
                    told.add(name + " " + msg.getMessage());
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    told.add(name + " error " + e.getMessage());
                }
            };
        }
    }
}
