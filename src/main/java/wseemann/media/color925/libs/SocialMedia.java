/*
 * Holds four profile links given at construction and turns any of them into an ACTION_VIEW intent
 * that the system can open.
 */
package wseemann.media.color925.libs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class SocialMedia {

    private String facebook, instagram, twitter, youtube;

    public SocialMedia(String facebook, String instagram, String twitter, String youtube) {
        this.facebook = facebook;
        this.instagram = instagram;
        this.twitter = twitter;
        this.youtube = youtube;
    }

    public Intent getOpenFacebookIntent(Context context) {
        return abrirLink(facebook);
    }

    public Intent getOpenTwitterIntent(Context context) {
        return abrirLink(twitter);
    }

    public Intent getOpenYouTubeIntent(Context context) {
        return abrirLink(youtube);
    }

    public Intent getOpenInstagramIntent(Context context) {
        return abrirLink(instagram);
    }

    /**
     * Uri.parse does no validation, so an empty link still yields an intent, which may match no
     * activity.
     */
    private Intent abrirLink(String link) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link));
    }
}
