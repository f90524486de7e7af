/*
 * Fragment that lists make types as a two-column grid of titled images and, once a photo is
 * picked, opens the editor named by its type argument. newInstance stores the titles, image ids
 * and type as arguments. onCreateView finds the RecyclerView, and onActivityCreated fills it and
 * wires MakeItemClickListener, which opens the picker or asks for permission. Both results come
 * back here, and the picked photo's URI is forwarded to MakeLuoxuanActivity or
 * MakeEmojiBackActivity.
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
import com.solrerio.colorphotoeditor.makeactivity.MakeEmojiBackActivity;
import com.solrerio.colorphotoeditor.makeactivity.MakeLuoxuanActivity;
import com.solrerio.colorphotoeditor.selectphoto.SelectPictureActivity;

public class MakeTypeFragment extends Fragment {
    /**
     * Host activity used for intents and permission checks. onActivityCreated fills it from
     * getActivity() unless it is already set.
     */
    public Activity activity;

    /**
     * Code such as "001", written by MakeItemClickListener on each tile click.
     */
    public String type;
    public RecyclerView recyclerView;

    @SuppressLint("ValidFragment")
    public MakeTypeFragment() {
    }

    /**
     * Arguments use fixed keys: param1 holds the titles, param2 the image ids, and param3 the type
     * that onActivityResult switches on.
     */
    public static MakeTypeFragment newInstance(String[] texts, int[] imgs_id, String poster_type) {
        MakeTypeFragment fragment = new MakeTypeFragment();
        Bundle args = new Bundle();
        args.putStringArray("param1", texts);
        args.putIntArray("param2", imgs_id);
        args.putString("param3", poster_type);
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
        adapter.setOnItemClickListener(new MakeItemClickListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode, resultCode, data);
        // When the picker returns no data, nothing is launched. requestCode and resultCode are not
        // checked in any other way.
        if(data == null){
            return;
        }
        Intent intent = null;
        String makeType = getArguments().getString("param3");
        // Only "spiral" and "emojiback" pick an editor. The picked photo's URI then travels as the
        // intent data.
        switch(makeType){
            case "spiral":
                intent = new Intent(activity, MakeLuoxuanActivity.class);
                break;
            case "emojiback":
                intent = new Intent(activity, MakeEmojiBackActivity.class);
                break;
        }
        intent.setData(data.getData());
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

            // Every requested permission must be granted. A single denial returns without opening
            // the picker.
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
