// Stands in for the app's backend: the data the stand-in server (BackendServer) keeps, loaded from the seed file
// (stubs/data/seed.json) with Gson. Picture names in the seed become <base>/files/<name>.
package standin.server;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

class State {

    static class Company {
        String uid, name, contactArea, mobile, contactPerson;
    }

    static class User {
        String uid, mobile, password, nickName, signature, headImgUrl, comUid, openid;
        BigDecimal wallet;
    }

    static class Goods {
        String goodsId, name, desc, pic;
        BigDecimal price, marketPrice;
        int inventory;
        boolean hot;
    }

    static class Group {
        String title;
        List<Goods> goods;
    }

    static class Merchant {
        String mercid, name, contactPerson, startTime, endTime, mobile, contactArea, announcement, logo;
        List<String> pics;
        List<Group> groups;

        Goods goods(String goodsId) {
            for (Group group : groups) {
                for (Goods g : group.goods) {
                    if (g.goodsId.equals(goodsId)) {
                        return g;
                    }
                }
            }
            return null;
        }
    }

    static class Order {
        String orderNum, uid, mercid, ctime, sendTime, canelTime, desc, userDesc;
        int status;
        Map<String, Integer> lines; // goodsId -> num
    }

    static class LogEntry {
        String uid, changeType, comName, cTime;
        int type;
        BigDecimal money;
    }

    static class AppVersion {
        String versionName, versionDesc, downloadUrl;
        int mustUpdate;
    }

    static class Business {
        String touchMobile, qqNum, wxNum, area;
    }

    Company company;
    List<User> users;
    List<Merchant> merchants;
    List<Order> orders;
    List<LogEntry> walletLog;
    AppVersion appVersion;
    Business business;

    static State load(File seed, String base) {
        State st;
        try (Reader in = new InputStreamReader(new FileInputStream(seed), StandardCharsets.UTF_8)) {
            st = new Gson().fromJson(in, State.class);
        } catch (IOException e) {
            throw new RuntimeException("cannot read the seed file " + seed.getAbsolutePath(), e);
        }
        for (User u : st.users) {
            u.headImgUrl = url(base, u.headImgUrl);
        }
        for (Merchant m : st.merchants) {
            m.logo = url(base, m.logo);
            List<String> pics = new ArrayList<>();
            for (String pic : m.pics) {
                pics.add(url(base, pic));
            }
            m.pics = pics;
            for (Group group : m.groups) {
                for (Goods g : group.goods) {
                    g.pic = url(base, g.pic);
                }
            }
        }
        st.appVersion.downloadUrl = url(base, st.appVersion.downloadUrl);
        return st;
    }

    /** A picture name becomes base/files/name, a path starting with / becomes base + path. */
    static String url(String base, String value) {
        return value.startsWith("/") ? base + value : base + "/files/" + value;
    }

    User user(String uid) {
        for (User u : users) {
            if (u.uid.equals(uid)) {
                return u;
            }
        }
        return null;
    }

    User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByOpenid(String openid) {
        for (User u : users) {
            if (openid.equals(u.openid)) {
                return u;
            }
        }
        return null;
    }

    Merchant merchant(String mercid) {
        for (Merchant m : merchants) {
            if (m.mercid.equals(mercid)) {
                return m;
            }
        }
        return null;
    }

    Order order(String orderNum) {
        for (Order o : orders) {
            if (o.orderNum.equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    User newUser(String mobile, String nickName, String headImgUrl) {
        int max = 1000;
        for (User u : users) {
            max = Math.max(max, Integer.parseInt(u.uid));
        }
        User u = new User();
        u.uid = String.valueOf(max + 1);
        u.mobile = mobile;
        u.password = "";
        u.nickName = nickName;
        u.signature = "";
        u.headImgUrl = headImgUrl;
        u.comUid = "";
        u.openid = "";
        u.wallet = new BigDecimal("0.00");
        users.add(u);
        return u;
    }
}
