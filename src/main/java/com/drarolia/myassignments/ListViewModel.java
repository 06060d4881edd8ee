package com.drarolia.myassignments;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.support.annotation.NonNull;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//ListViewModel to store assignment data in the view model so we don't lose changes when screen is rotated
public class ListViewModel extends AndroidViewModel
{

    private HomeDao homeDao;
    private ExecutorService executorService;

    /**
     * AndroidViewModel receives the Application, so the ViewModel holds no Activity context across
     * rotation.
     */
    public ListViewModel(@NonNull Application application) {
        super(application);

        homeDao = MyDatabase.getDatabase(application).getHomeInterface(); //get instance of database and the interface
        executorService = Executors.newSingleThreadExecutor(); //single-thread executor

    }

    LiveData<List<Assignment>> getAllAssignments()
    {
        // Room's LiveData re-runs the query when the table changes and delivers results on the
        // main thread.
        return this.homeDao.getLiveData();
    }

    LiveData<List<Assignment>> getAllAssignmentsCompleted()
    {
        return this.homeDao.getLiveDataCompleted();
    }


}
