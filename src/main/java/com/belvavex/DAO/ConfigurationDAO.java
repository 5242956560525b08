/*
 * Stores app settings as rows in the Configuration table, looked up by property a: the preferred
 * branch, the push-notification switch and a timestamp. When several rows match, each accessor
 * uses the last one. Changing the branch also re-sends the last stored user through Register, with
 * a callback that does nothing.
 */
package com.belvavex.DAO;

import android.content.Context;
import android.os.Bundle;

import com.orm.query.Condition;
import com.orm.query.Select;
import com.belvavex.Auth.Register;
import com.belvavex.Auth.User;
import com.belvavex.DTO.Configuration;
import com.belvavex.interfaces.OnFinish;

import java.util.List;

public class ConfigurationDAO extends Configuration {

    private Context context;

    public ConfigurationDAO(Context context) {
        this.context = context;
    }

    public List<Configuration> getLastUpdate(){
        return Select.from(Configuration.class).where(Condition.prop("a").eq("timestamp")).list();
    }

    public long getPrefBranch(){
        // A stored value of "3" yields 3, and no row yields 0, which the other DAOs then use as
        // the branch id in their queries. A non-numeric value makes Long.valueOf throw
        // NumberFormatException.
        List<Configuration> list = Select.from(Configuration.class).where(Condition.prop("a").eq("branch")).list();
        if(list.size() > 0){
            return Long.valueOf(list.get(list.size() - 1).getValue());
        }else {
            return 0;
        }
    }

    public void setPrefBranch(long branch){
        Configuration object;
        List<Configuration> list = Select.from(Configuration.class).where(Condition.prop("a").eq("branch")).list();
        if(list.size() == 0)
            object = new Configuration();
        else
            object = list.get(list.size() - 1);

        object.setName("branch");
        object.setValue(String.valueOf(branch));
        object.save();

        notifyServer();
    }

    /**
     * Needs at least one User row; with none, list.get(-1) throws, after the branch has already
     * been saved.
     */
    private void notifyServer() {
        List<User> list = User.listAll(User.class);
        User user = list.get(list.size() - 1);

        new Register(context, new OnFinish() {
            @Override
            public void onFinish(Bundle bundle) {

            }
        }).user(user);
    }

    public void notificatePush(boolean enable){
        Configuration object;
        // A missing row is created with "1" and saved, then overwritten below, so the row exists
        // afterwards in either case.
        List<Configuration> list = Select.from(Configuration.class).where(Condition.prop("a").eq("notificate_push")).list();
        if(list.size() == 0) {
            object = new Configuration();
            object.setName("notificate_push");
            object.setValue("1");
            object.save();
        }
        else
            object = list.get(list.size() - 1);


        object.setValue(enable? "1": "0");
        object.save();
    }

    public boolean notificatePush(){
        Configuration object;
        List<Configuration> list = Select.from(Configuration.class).where(Condition.prop("a").eq("notificate_push")).list();
        if(list.size() == 0) {
            object = new Configuration();
            object.setName("notificate_push");
            object.setValue("1");
            object.save();
        }
        else
            object = list.get(list.size() - 1);

        // Anything other than "0" counts as enabled, so the "1" written on first read gives true.
        return !object.getValue().equals("0");
    }
}
