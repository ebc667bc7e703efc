package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Codes, registration, login and password reset.
 */
class LoginApi {

    static void register(ApiServer server) {
        State state = server.state;
        server.add("Login.getCode", req -> {
            String mobile = req.get("mobile");
            if (!mobile.matches("\\d{11}")) {
                return ApiServer.Result.error(1001, "请输入正确的手机号");
            }
            String code = String.format("%06d", state.random.nextInt(1000000));
            state.codes.put(mobile, code);
            System.out.println("code for " + mobile + ": " + code);
            return ApiServer.Result.ok("验证码已发送");
        });
        server.add("Login.userReg", req -> {
            String mobile = req.get("mobile");
            checkCode(state, mobile, req.get("code"));
            if (req.get("pass").isEmpty()) {
                return ApiServer.Result.error(1003, "请输入密码");
            }
            JSONObject user = state.userByMobile(mobile);
            if (user == null) {
                user = new JSONObject();
                user.put("mobile", mobile);
                user.put("pass", req.get("pass"));
                user.put("user_nicename", state.data.getString("default_nickname") + mobile.substring(7));
                user.put("avatar", "");
                user.put("sex", 0);
                state.addUser(user);
            } else if (!req.get("pass").equals(user.getString("pass"))) {
                return ApiServer.Result.error(1004, "密码错误");
            }
            state.codes.remove(mobile);
            user.put("token", UUID.randomUUID().toString());
            return ApiServer.Result.ok("登录成功", loginInfo(user));
        });
        server.add("Login.isFinishInfo", req -> {
            JSONObject user = state.userByMobile(req.get("mobile"));
            if (user == null) {
                return ApiServer.Result.error(1003, "该手机号未注册");
            }
            JSONObject info = new JSONObject();
            info.put("isFinishInfo", user.getString("user_nicename").isEmpty() ? "0" : "1");
            return ApiServer.Result.ok("", info);
        });
        server.add("Login.userFindPass", req -> {
            String mobile = req.get("mobile");
            checkCode(state, mobile, req.get("code"));
            JSONObject user = state.userByMobile(mobile);
            if (user == null) {
                return ApiServer.Result.error(1003, "该手机号未注册");
            }
            state.codes.remove(mobile);
            user.put("pass", req.get("pass"));
            return ApiServer.Result.ok("密码修改成功");
        });
    }

    private static void checkCode(State state, String mobile, String code) {
        if (code.isEmpty() || !code.equals(state.codes.get(mobile))) {
            throw new ApiServer.Failure(1001, "验证码错误");
        }
    }

    /** What the app keeps of a logged-in user. */
    static JSONObject loginInfo(JSONObject user) {
        JSONObject info = new JSONObject();
        for (String key : new String[]{"id", "token", "user_nicename", "avatar", "sex", "coin"}) {
            info.put(key, user.get(key));
        }
        info.put("isvip", user.getIntValue("isvip") == 1 ? "1" : "0");
        info.put("usersig", "");
        return info;
    }
}
