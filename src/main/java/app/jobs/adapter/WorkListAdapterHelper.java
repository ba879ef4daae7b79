/*
 * Turns lists of WorkEntity into typed AdapterRow entries and feeds them to a CommonMuliteAdapter.
 * The adapter renders type 1 rows with CommonJobVH and the optional type 0 String row with
 * HomeJobCatchAllVh. The constructor registers both holders before any data arrives; setDatas
 * replaces the whole list, while addDatas appends a page.
 */
package app.jobs.adapter;

import app.common.adapter.AdapterRow;

import com.obdatix.common.commonadapter.CommonMuliteAdapter;
import com.obdatix.common.entity.LocationResources;
import com.obdatix.common.entity.WorkEntity;
import com.obdatix.customer.jobs.job.viewholder.CommonJobVH;
import com.obdatix.customer.jobs.job.viewholder.HomeJobCatchAllVh;

import java.util.ArrayList;
import java.util.List;

public class WorkListAdapterHelper {

    public CommonMuliteAdapter adapter;
    public List<AdapterRow> rows;
    public List<AdapterRow> appendRows;

    public WorkListAdapterHelper(CommonMuliteAdapter adapter) {
        this.adapter = adapter;
        rows = new ArrayList<>();
        appendRows = new ArrayList<>();
        initAdapterHolder();
    }


    public void setDatas(List<WorkEntity> datas, LocationResources locationResources) {
        // Delegates with needAppendIntroduceRow set to false, so this overload never adds the type
        // 0 row.
        setDatas(datas, false);
    }

    public void setDatas(List<WorkEntity> datas) {
        rows.clear();
        for (WorkEntity workEntity : datas) {
            rows.add(new AdapterRow(1, workEntity));
        }
        adapter.setDatas(rows);
    }

    public void setDatas(List<WorkEntity> datas, boolean needAppendIntroduceRow) {
        // rows is cleared and refilled on every call, so the adapter is given only this list. A
        // null datas throws in the loop below.
        rows.clear();
        if (needAppendIntroduceRow){
            // The intro row goes first and carries a String, which matches the String.class
            // registration for type 0.
            rows.add(new AdapterRow(0, "暂无工作机会，请稍后再来"));
        }

        for (WorkEntity workEntity : datas) {
            rows.add(new AdapterRow(1, workEntity));
        }
        adapter.setDatas(rows);
    }

    public void addDatas(List<WorkEntity> datas) {
        // appendRows is cleared first, so each call hands addDatas only this page and not earlier
        // ones.
        appendRows.clear();
        for (WorkEntity workEntity : datas) {
            appendRows.add(new AdapterRow(1, workEntity));
        }
        adapter.addDatas(appendRows);
    }


    public void initAdapterHolder() {
        // With a null adapter no holders are registered.
        if (adapter != null) {
            adapter.registerItemHolder(0, HomeJobCatchAllVh.class, String.class);
            adapter.registerItemHolder(1, CommonJobVH.class, WorkEntity.class);
        }
    }

}
