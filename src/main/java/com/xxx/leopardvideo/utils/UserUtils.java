/*
 * Reads the logged-in user stored in Hawk under "user". A stored UserModel counts as logged in;
 * otherwise the methods return false, an empty id or a new blank UserModel.
 */
package com.xxx.leopardvideo.utils;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.model.UserModel;

public class UserUtils {
    public static boolean isUserLogin(){
        boolean isLogin=false;
        UserModel model= Hawk.get("user");
        if (model!=null){
            isLogin=true;
        }else {
            isLogin=false;
        }
        return isLogin;
    }

    public static String getUserId(){
        String id="";
        UserModel model= Hawk.get("user");
        if (model!=null){
            id=((UserModel)Hawk.get("user")).getMu_id();
        }else {
            id="";
        }
        return id;
    }

    public static UserModel getUserInfo(){
        UserModel model= new UserModel();
        if (Hawk.get("user")!=null){
            model= Hawk.get("user");
        }
        return model;
    }
}
