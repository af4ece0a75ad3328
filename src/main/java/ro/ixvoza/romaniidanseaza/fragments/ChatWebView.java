/*
 * Embeds the group chat page in an HTML5WebView placed inside the layout's frame. The chat URL
 * carries the stored user's first name plus user id as nickname and the user's token, all read
 * through PersistentUser. The page is loaded when the view is created, replaced in onStop and
 * loaded again in onResume, so it is fetched anew each time the fragment comes back to the
 * foreground.
 */
package ro.ixvoza.romaniidanseaza.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ro.ixvoza.romaniidanseaza.R;
import ro.ixvoza.romaniidanseaza.utils.persistentvalues.PersistentUser;
import ro.ixvoza.romaniidanseaza.utils.ui.HTML5WebView;

public class ChatWebView extends Fragment
{
    private static final String ARG_SECTION_NUMBER = "frag8";

    private Context mContext;
    private HTML5WebView html5WebView;
    private WebView mWebView;
    public static ChatWebView newInstance(int sectionNumber)
    {
        ChatWebView fragment = new ChatWebView();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public ChatWebView()
    {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_chat_webview, container, false);

        mContext = getActivity();
        FrameLayout frameLayout=(FrameLayout)rootView.findViewById(R.id.frame_layout);

        html5WebView = new HTML5WebView(mContext);

        // Only the first name is URI-encoded; user id and token are appended as they are, so first
        // name "Ana Maria" with id 7 gives nickname Ana%20Maria_7.
        String name = PersistentUser.load(mContext).getUser().getFirstName();

        String webUrl = "https://app.example/dancing/app/webroot/chat/chatroom/groupchat.php?nickname=" + Uri.encode(name)+"_" + PersistentUser.load(mContext).getUser().getUserId() + "&token=" + PersistentUser.load(mContext).getUser().getToken();

        html5WebView.loadUrl(webUrl);

        // The web view goes into the frame through its own layout container rather than directly.
        frameLayout.addView(html5WebView.getLayout());

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // Leave the chat page while the fragment is not visible
        html5WebView.loadUrl("");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Guards against onResume running before onCreateView built the view; since onResume also
        // follows onCreateView, the first display loads the URL a second time.
        if (html5WebView != null)
        {
            String name = PersistentUser.load(mContext).getUser().getFirstName();
            String url = "https://app.example/dancing/app/webroot/chat/chatroom/groupchat.php?nickname="+ Uri.encode(name) + "_" + PersistentUser.load(mContext).getUser().getUserId() + "&token=" + PersistentUser.load(mContext).getUser().getToken();
            html5WebView.loadUrl(url);
        }
    }
}
