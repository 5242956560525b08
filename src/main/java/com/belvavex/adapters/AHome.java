/*
 * Feeds a RecyclerView of home feed entries (Home objects), choosing a layout and holder for each
 * entry from its stored view type, and wiring like, share and card-tap actions on standard
 * notifications. onCreateViewHolder maps the type to a layout, and onBindViewHolder lets the
 * holder fill itself and then attaches listeners only for HNotification holders. Tapping like
 * greys the controls and calls like, which posts a toggle to the server on a one-off Volley queue,
 * then updates the colors, the count text and the stored Home through HomeDAO. Card taps are
 * handed to the CardClick callback given to the constructor.
 */
package com.belvavex.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.orm.SugarRecord;
import com.belvavex.Auth.User;
import com.belvavex.DAO.ConfigurationDAO;
import com.belvavex.DAO.HomeDAO;
import com.belvavex.DTO.Home;
import com.belvavex.Statics.BelvavexStatics;
import com.belvavex.cardys.R;
import com.belvavex.holder.HArticleCard;
import com.belvavex.holder.HHomeMain;
import com.belvavex.holder.HNotification;
import com.belvavex.holder.HNotificationFlat;
import com.belvavex.widget.DroidGarTextView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AHome extends RecyclerView.Adapter<HHomeMain>{

    private Context context;
    /**
     * getItemViewType, onBindViewHolder and getItemCount all index into this list, so changes to
     * it must be followed by a notify call on the adapter.
     */
    private List<Home> home;
    /**
     * Receives the Home whose card was tapped; the adapter itself starts no activity for card
     * taps.
     */
    private CardClick click;
    private String TAG = getClass().getSimpleName();
    public interface CardClick{
        void click(Home home);
    }

    public AHome(Context context, List<Home> home,CardClick click) {
        this.context = context;
        this.home = home;
        this.click = click;
    }

    @Override
    public int getItemViewType(int position) {
        // The entry's own stored view type drives the holder choice, because onCreateViewHolder
        // receives only this number, not the item.
        return home.get(position).getViewType();
    }

    @Override
    public HHomeMain onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        HHomeMain holderHome;
        // Types 101 and 102 both yield an HNotification, with the small or the big layout; 103
        // yields an HArticleCard and 104 an HNotificationFlat. An unknown type is logged and falls
        // back to the small notification layout instead of failing.
        switch (viewType){
            case 101:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification, parent, false);
                // Holders get the adapter's context; the parent's context is used only for
                // inflating.
                holderHome = new HNotification(view,context);
                break;
            case 102:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_big, parent, false);
                holderHome = new HNotification(view,context);
                break;
            case 103:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.article, parent, false);
                holderHome = new HArticleCard(view,context);
                break;
            case 104:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_flat_banner, parent, false);
                holderHome = new HNotificationFlat(view,context);
                break;
            default:
                Log.e("AHome","Ocurrio un error se quiso abrir la vista para el home n:"+viewType+" se coloco la vista por defecto");
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.notification, parent, false);
                holderHome = new HNotification(view,context);
                break;
        }

        return holderHome;
    }

    @Override
    public void onBindViewHolder(HHomeMain holder, final int position) {
        final Home item = home.get(position);
        // The holder fills its own views for every type before any notification-specific wiring.
        holder.populateView(item);
        // Article cards (103) and flat banners (104) are not HNotification holders, so they must
        // return here before the cast to HNotification below.
        if(!(holder instanceof HNotification)){
            return;
        }
        // Entra solo si es notificacion estandar
        HNotification notification = (HNotification) holder;

        //inicializar vistas
         final DroidGarTextView tv_like = notification.tv_like;
         final DroidGarTextView icon_like = notification.icon_like;
         final DroidGarTextView like_detail = notification.tv_like_detail;

        // Restores the blue liked state on bind. A like value of 1 means liked, which matches the
        // flag that like stores from the server reply.
        if(item.getLike() == 1){
            //carga el like si ya se dio
            tv_like.setTextColor(ContextCompat.getColor(context,R.color.blue_300));
            icon_like.setTextColor(ContextCompat.getColor(context,R.color.blue_300));
        }

        // Each of the three click targets is optional in the layout and is wired only when the
        // holder found it.
        if (notification.click_share != null) {
            notification.click_share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigurationDAO configurationDAO = new ConfigurationDAO(context);
                    // The preferred branch id from configuration goes into the shared link next to
                    // the entry's server id, and the entry title becomes the subject.
                    long pref = configurationDAO.getPrefBranch();
                    Intent sendIntent = new Intent();
                    sendIntent.setType("text/plain");
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    String url = "https://webapp.shop.example/app?id_home=" + item.getServerId() + "&id_suc=" + pref;
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
                    sendIntent.putExtra(Intent.EXTRA_TEXT, url);
                    context.startActivity(Intent.createChooser(sendIntent, "Compartir con.."));
                    // The analytics event is sent after the chooser is started, tagged with the
                    // entry's server id.
                    BelvavexStatics.getInstance(context).send("click", "click_share_notification", 0, item.getServerId());
                }
            });
        }

        if(notification.click_like != null){
            notification.click_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BelvavexStatics.getInstance(context).send("click", "click_like_notification", 0, item.getServerId());
                    // The label and icon are greyed and made unclickable before the request, so
                    // repeated taps during the call don't fire again; the response and error
                    // handlers make the label clickable again.
                    tv_like.setTextColor(ContextCompat.getColor(context,R.color.hint));
                    tv_like.setClickable(false);
                    icon_like.setTextColor(ContextCompat.getColor(context,R.color.hint));
                    icon_like.setClickable(false);
                    like(item,tv_like,icon_like,like_detail);
                }
            });
        }

        if(notification.click_card != null){
            //cuando se haga click en la card se llama a la interfaz para lanzar otra actividad
            notification.click_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hands the bound item to the callback.
                    click.click(item);
                }
            });

        }


    }


    /**
     * Sends a like or unlike for item, and on the reply updates the label, icon and detail views
     * and saves the item.
     */
    private void like(final Home item, final DroidGarTextView tv_like,
                      final DroidGarTextView icon_like,
                      final DroidGarTextView like_detail){


        // A new Volley queue is created on every like and stopped once its request is done.
        final RequestQueue requestQueue = Volley.newRequestQueue(context);
        // Stopping the queue when its request finishes shuts down the queue created for this
        // single call.
        requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
            @Override
            public void onRequestFinished(Request<Object> request) {
                requestQueue.stop();
            }
        });
        StringRequest request = new StringRequest(Request.Method.POST, "https://customapp.shop.example/v2/like/app",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        tv_like.setClickable(true);
                        String text;
                        String gusta;
                        int count;
                        // A reply of "1" means the item is now liked; any other reply counts as
                        // unliked and lowers the count. Example: a count of 3 with reply "1" gives
                        // 4.
                        if(response.equals("1")){
                            count = item.getCount()+1;
                        }else{
                            count = item.getCount()-1;
                        }

                        // The plural is used only above 1: a count of 2 gives "A 2 personas les
                        // gusta", while 1, and also 0, take the singular "persona le".
                        if(count > 1){
                            text = " personas";
                            gusta = " les ";
                        }else{
                            gusta = " le ";
                            text = " persona";
                        }

                        if(response.equals("1")){
                            tv_like.setTextColor(ContextCompat.getColor(context,R.color.blue_300));
                            icon_like.setTextColor(ContextCompat.getColor(context,R.color.blue_300));
                            String detail = "A "+ count+ text + gusta+"gusta";
                            if(like_detail.getVisibility() == View.GONE){
                                like_detail.setVisibility(View.VISIBLE);
                            }
                            like_detail.setText(detail);
                        }else {
                            tv_like.setTextColor(ContextCompat.getColor(context,R.color.hint));
                            icon_like.setTextColor(ContextCompat.getColor(context, R.color.hint));
                            String detail = "A "+ count+ text + gusta+"gusta";
                            like_detail.setText(detail);
                            // When an unlike brings the count to 0 the line is hidden; the liked
                            // branch makes it visible again.
                            if(count == 0){
                                like_detail.setVisibility(View.GONE);
                            }
                        }


                        // The reply becomes the stored like flag and the new count is saved
                        // through HomeDAO, so the next bind and the next toggle see the updated
                        // state.
                        item.setLike(Integer.valueOf(response));
                        item.setCount(count);
                        HomeDAO homeDAO = new HomeDAO(context);
                        homeDAO.update(item);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(context, "No se pudo completar la acci\u00f3n", Toast.LENGTH_LONG).show();
                        // The label can be tapped again, blue again if the item was liked.
                        tv_like.setClickable(true);
                        if(item.getLike() == 1){
                            tv_like.setTextColor(ContextCompat.getColor(context,R.color.blue_300));
                            icon_like.setTextColor(ContextCompat.getColor(context,R.color.blue_300));
                        }

                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // This needs at least one stored User: the first one's hash identifies the caller,
                // and get(0) throws on an empty table.
                List<User> userList = SugarRecord.listAll(User.class);
                User user = userList.get(0);
                params.put("hash", user.getHash());
                params.put("home_id", item.getServerId() + "");
                // getParams runs before any reply, so getLike still holds the old state and the
                // request asks for its opposite: 0 sends like=1, and any other value sends like=0.
                if(item.getLike() == 0){
                    params.put("like", "1");
                }else{
                    params.put("like", "0");
                }

                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> header = new HashMap<>();
                // The form-encoded content type matches the params map, which Volley sends as the
                // request body.
                header.put("Content-Type", "application/x-www-form-urlencoded");
                return header;
            }
        };
        // Caching is off so that each toggle reaches the server.
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    @Override
    public int getItemCount() {
        return home.size();
    }
}
