/*
 * Reads hadith entries from a string array resource, groups them by type into categories, and then
 * either lists the categories or opens the detail screen for one category named by the host
 * activity's intent. onViewCreated picks the mode and calls AfficherHadith, which parses the
 * entries with getAhadiths, groups them with getCategoriesFromAhadiths, and then sets a
 * HadithCategoryAdapter or starts HadithDetailsActivity. The host activity must implement the
 * interaction listener or attaching fails.
 */
package com.pellevia.Adkar.Fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pellevia.Adkar.Activity.HadithDetailsActivity;
import com.pellevia.Adkar.Adapter.HadithCategoryAdapter;
import com.pellevia.Adkar.Model.Hadith;
import com.pellevia.Adkar.Model.HadithCategory;
import com.pellevia.MarocAthan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link AdkarFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AdkarFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AdkarFragment extends Fragment {

    private OnFragmentInteractionListener mListener;

    RecyclerView recyclerView;

    public AdkarFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment. The parameters are not used.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdkarFragment.
     */
    public static AdkarFragment newInstance(String param1, String param2) {
        AdkarFragment fragment = new AdkarFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_adkar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is looked up through the host activity rather than in the view passed in, so
        // the activity's views must include recycler_view.
        recyclerView = (RecyclerView) getActivity().findViewById(R.id.recycler_view);
        String categoryId = getActivity().getIntent().getStringExtra("adkar_category");
        // A missing extra becomes the empty id, which selects the category list; any other value
        // is matched against category ids.
        categoryId = categoryId == null?"":categoryId;
        AfficherHadith(categoryId);
    }

    public boolean AfficherHadith(String categoryId) {
        List<Hadith> ahadiths = getAhadiths();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        List<HadithCategory> hadithCategories = getCategoriesFromAhadiths(ahadiths);
        // With a non-empty id, no adapter is set; each category whose id matches opens
        // HadithDetailsActivity, and an id that matches none leaves an empty list. The method
        // returns true in every case.
        if(categoryId.equals("")) {
            HadithCategoryAdapter adapter = new HadithCategoryAdapter(hadithCategories, getContext());
            recyclerView.setAdapter(adapter);
        }
        else
        {
            for(HadithCategory htc:hadithCategories){
                if(htc.getId().equals(categoryId)){
                    Intent intent = new Intent(getContext(), HadithDetailsActivity.class);
                    Bundle extra = new Bundle();
                    extra.putParcelableArrayList("hadiths", (ArrayList<? extends Parcelable>) htc.getHadiths());
                    intent.putExtras(extra);
                    getContext().startActivity(intent);
                }
            }
        }
        return true;
    }

    /**
     * Groups entries by type into lists kept in a HashMap, so the category order does not follow
     * the resource order. Each category's id is the id of its first entry as text: entries 7 and 9
     * of one type, read in that order, give a category with id "7" holding both.
     */
    private List<HadithCategory> getCategoriesFromAhadiths(List<Hadith> ahadiths) {
        List<HadithCategory> hadithCategories = new ArrayList<>();
        Map<String,List<Hadith>> categoriesMap = new HashMap<>();
        for(Hadith hadith:ahadiths){
            String hadithKey = hadith.getType();
            if(categoriesMap.containsKey(hadithKey)){
                List<Hadith> value = categoriesMap.get(hadithKey);
                value.add(hadith);
                categoriesMap.put(hadithKey,value);
            }else{
                List<Hadith> value = new ArrayList<>();
                value.add(hadith);
                categoriesMap.put(hadithKey,value);
            }
        }
        Iterator<Map.Entry<String, List<Hadith>>> it = categoriesMap.entrySet().iterator();
        try {
            while (it.hasNext()) {
                HadithCategory hadithCategory = new HadithCategory();
                Map.Entry<String, List<Hadith>> category = it.next();
                List<Hadith> value = category.getValue();
                // A group is always created with one entry, so get(0) finds an element.
                hadithCategory.setId(""+value.get(0).getId());
                hadithCategory.setName(category.getKey());
                hadithCategory.setHadiths(value);
                hadithCategories.add(hadithCategory);
            }
        }catch(Exception e){}
        return hadithCategories;
    }

    private List<Hadith> getAhadiths() {
        // Each array item is read as id;type;text;repetition, so "4;X;some text;3" gives id 4,
        // type X and repetition 3. Items with fewer than four fields, or with a non-numeric id or
        // count, throw and are logged and skipped. A semicolon inside the text shifts a piece of
        // text into the count field, where it fails to parse unless it is numeric, and fields
        // after the fourth are ignored.
        String[] haditheStr = getContext().getResources().getStringArray(R.array.hadiths);
        List<Hadith> ahadiths = new ArrayList<>();
        for(int i=0;i<haditheStr.length;i++){
            Hadith hadith = new Hadith();
            try {
		        hadith.setId(Integer.valueOf(haditheStr[i].split(";")[0]));
		        hadith.setType(haditheStr[i].split(";")[1]);
		        hadith.setHadith(haditheStr[i].split(";")[2]);
		        hadith.setRepetition(Integer.valueOf(haditheStr[i].split(";")[3]));
		        ahadiths.add(hadith);
	    	}
	    	catch (Exception e){
		        e.printStackTrace();
	        }
        }
        return ahadiths;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a context that does not implement the listener throws, so any activity
        // holding this fragment must implement it.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the host after detaching.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
