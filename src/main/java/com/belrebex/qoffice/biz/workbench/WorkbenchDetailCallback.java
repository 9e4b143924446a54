/*
 * Callback that receives the loaded WorkbenchDetailVo for a workbench item.
 */
package com.belrebex.qoffice.biz.workbench;

import com.belrebex.qoffice.biz.workbench.model.main.WorkbenchDetailVo;

public interface WorkbenchDetailCallback {
    void onWorkbenchDetail(WorkbenchDetailVo workbenchDetailVo);
}
