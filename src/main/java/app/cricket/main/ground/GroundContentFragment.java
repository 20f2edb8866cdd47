/*
 * Shows in one RecyclerView either a ground's matches, fetched from the API by page, or its
 * photos, taken from JSON already loaded. Both paths fill the shared items list, whose string
 * arrays hold title and detail for a match or the image path for a photo, then redraw and update
 * the empty message. The isMedia flag, set by whichever path ran last, picks the layout and
 * binding of every row.
 */
package app.cricket.main.ground;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norvirex.android.util.AppUtils;
import com.norvirex.dcl.R;
import com.norvirex.norvirex.NorviRex;
import com.norvirex.norvirex.api.ApiCallManager;
import com.norvirex.norvirex.api.CallbackAdapter;
import com.norvirex.norvirex.api.response.BaseResponse;
import com.norvirex.norvirex.api.response.ErrorResponse;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list tab of a ground: the matches played there (loadMatches) or its photos (setMediaData).
 */
public class GroundContentFragment extends Fragment {
    private final List<String[]> items = new ArrayList<>();
    private final ContentAdapter adapter = new ContentAdapter();
    private boolean isMedia;
    private String mediaFolder;
    /**
     * The error text from the last failed match request; null until one fails, so the empty view
     * shows no text.
     */
    private String emptyMessage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ground_content, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView rvContent = view.findViewById(R.id.rvContent);
        rvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvContent.setAdapter(adapter);
        // Data set before the view existed is already in items, so the empty state is checked here
        // once the view is up.
        showEmpty();
    }

    /**
     * Loads the matches played at the ground, from the given page on.
     */
    public void loadMatches(int groundId, int page) {
        isMedia = false;
        ApiCallManager.enqueue("get_ground_matches", NorviRex.apiClient.getGroundMatches(AppUtils.getDeviceId(getActivity()), NorviRex.getApp().getAccessToken(), groundId, page), new CallbackAdapter() {
            @Override
            public void onApiResponse(ErrorResponse errorResponse, BaseResponse baseResponse) {
                // The reply can arrive after the fragment has left its activity; returning keeps
                // it from touching views or getActivity().
                if (!isAdded()) {
                    return;
                }
                // Items are cleared on every reply, so only the requested page is listed and a
                // failure leaves the list empty with the error as its message.
                items.clear();
                if (errorResponse != null) {
                    emptyMessage = errorResponse.getMessage();
                } else {
                    for (JsonElement element : (JsonArray) baseResponse.getData()) {
                        JsonObject match = element.getAsJsonObject();
                        // A match with team_a A and team_b B gives the title "A vs B"; the detail
                        // is match_date and result joined by two spaces.
                        items.add(new String[]{match.get("team_a").getAsString() + " vs " + match.get("team_b").getAsString(),
                                match.get("match_date").getAsString() + "  " + match.get("result").getAsString()});
                    }
                }
                adapter.notifyDataSetChanged();
                showEmpty();
            }
        });
    }

    /**
     * Shows the photos in the ground's "media" array; folder is where the image server keeps them.
     */
    public void setMediaData(JSONObject data, String folder) {
        isMedia = true;
        mediaFolder = folder;
        items.clear();
        JSONArray media = data.optJSONArray("media");
        // A missing media array leaves the list empty; each entry's own media field is the image
        // path.
        for (int i = 0; media != null && i < media.length(); i++) {
            items.add(new String[]{media.optJSONObject(i).optString("media")});
        }
        adapter.notifyDataSetChanged();
        showEmpty();
    }

    private void showEmpty() {
        View view = getView();
        if (view != null) {
            TextView tvEmpty = view.findViewById(R.id.tvEmpty);
            tvEmpty.setText(emptyMessage);
            tvEmpty.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    private class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            // Every row gets the type of the current mode, 1 for photos and 0 for matches, so
            // switching modes and notifying builds fresh rows of the other layout.
            return isMedia ? 1 : 0;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(viewType == 1 ? R.layout.raw_ground_photo : R.layout.raw_ground_match, parent, false);
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used; binding
            // looks up its views each time.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            String[] item = items.get(position);
            if (isMedia) {
                // The photo path is loaded from the folder given to setMediaData.
                AppUtils.loadImage(getActivity(), item[0], (ImageView) holder.itemView.findViewById(R.id.ivPhoto), false, true, -1, true, null, "l", mediaFolder);
            } else {
                ((TextView) holder.itemView.findViewById(R.id.tvMatchTitle)).setText(item[0]);
                ((TextView) holder.itemView.findViewById(R.id.tvMatchDetail)).setText(item[1]);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
