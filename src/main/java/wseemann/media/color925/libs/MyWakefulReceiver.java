package wseemann.media.color925.libs;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

//arranca el stream como servicio para que siga sonando sin pantallas
public class MyWakefulReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        context.startService(new Intent(context, StreamRadio.class));
    }
}
