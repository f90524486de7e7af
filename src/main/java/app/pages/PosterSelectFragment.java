/*
 * Fragment that lists poster templates as a two-column grid of titled images and passes the chosen
 * template and the picked photo to PosterMakeActivity. newInstance stores the titles, image ids
 * and poster type as arguments. onActivityCreated builds a TextImageAdapter whose clicks go to
 * PosterItemClickListener, which sets index and then opens the photo picker or asks for storage
 * permission with code 3. Both the permission result and the picker result return to this
 * fragment.
 */
package app.pages;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ads.Reloadable;
import com.solrerio.colorphotoeditor.R;
import com.solrerio.colorphotoeditor.makeactivity.PosterMakeActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class PosterSelectFragment extends Fragment {
    /**
     * Host activity used for intents and permission checks. onActivityCreated fills it from
     * getActivity() unless it is already set.
     */
    public Activity activity;
    public RecyclerView recyclerView;

    /**
     * Tile code such as "001", set by PosterItemClickListener. It stays empty until a tile is
     * clicked, and whatever it holds is sent as the "index" extra.
     */
    public String index = "";

    @SuppressLint("ValidFragment")
    public PosterSelectFragment() {
    }

    /**
     * Arguments use fixed keys: param1 holds the titles, param2 the image ids, and param3 the
     * poster type forwarded as "poster_type".
     */
    public static PosterSelectFragment newInstance(String[] texts, int[] imgs_id, String type) {
        PosterSelectFragment fragment = new PosterSelectFragment();
        Bundle args = new Bundle();
        args.putStringArray("param1", texts);
        args.putIntArray("param2", imgs_id);
        args.putString("param3", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.layout_pictures, container,
                false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (activity == null)
            activity = getActivity();
        // Runs after onCreateView, which is where recyclerView is assigned.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // The adapter takes image ids before titles, the reverse of the key order. Its item count
        // comes from the image ids, so the titles array must be at least as long.
        TextImageAdapter adapter = new TextImageAdapter(
                activity,
                getArguments().getIntArray("param2"),
                getArguments().getStringArray("param1"));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new PosterItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data, nothing is launched. requestCode is not checked.
        if(data == null){
            return;
        }
        String posterType = this.getArguments().getString("param3");
        Intent intent = new Intent(activity, PosterMakeActivity.class);
        intent.putExtra("index",index);
        intent.putExtra("poster_type",posterType);
        // The picked photo's URI travels as the intent data.
        intent.setData(data.getData());
        // tycount is set to 0 only for RESULT_OK. Other result codes that still carry data launch
        // the editor without that extra.
        if(resultCode == Activity.RESULT_OK){
            intent.putExtra("tycount",0);
        }
        startActivity(intent);
        // A host that implements Reloadable is told to reload after the editor starts.
        if(getActivity() instanceof  Reloadable){
            ((Reloadable)getActivity()).reload();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 3 is the storage permission request code
        if (requestCode == 3) {

            // grantResults is read at the same index as permissions. Empty arrays mean the request
            // was interrupted, which counts as not granted.
            if (grantResults.length == 0) {
                return;
            }
            // Every requested permission must be granted. A single denial returns without
            // reopening the picker.
            for (int i = 0; i < permissions.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
            }
            // The picker is reopened here because the click that asked for permission returned
            // before launching it.
            Intent intent = new Intent(activity, SelectPictureActivity.class);
            startActivityForResult(intent,0);

        }

    }
}
