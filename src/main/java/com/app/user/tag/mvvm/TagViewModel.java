/*
 * Exposes tag data to the UI through two LiveData holders that TagRepository fills: loadTags asks
 * it to fetch the full list into tagList, and loadTag asks it to search one tag into tagResult.
 */
package com.app.user.tag.mvvm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.tag.select.repository.TagRepository;
import app.tag.select.repository.Wrapper;

import java.util.ArrayList;

public class TagViewModel extends ViewModel {
    public MutableLiveData<Wrapper<ArrayList<String>>> tagList=new MutableLiveData<>();
    public MutableLiveData<Wrapper<String>> tagResult=new MutableLiveData<>();
    public TagRepository repository;
    public TagViewModel(){
        repository=new TagRepository();
    }
    public void loadTags(){
        repository.fetchTags(tagList);
    }
    public void loadTag(String tag){
        repository.searchTags(tagResult,tag);
    }
}
