/*
 * Extends BaseModel with a single UploadAvatarVariables payload, which is kept private and reached
 * only through the plain getter and setter.
 */
package com.callenia.qudiaoyu.model;

import com.callenia.qudiaoyu.model.variables.UploadAvatarVariables;

public class UploadAvatarModel extends BaseModel {

    private static final long serialVersionUID = 1289296290026431090L;

    private UploadAvatarVariables Variables;

    public UploadAvatarVariables getVariables() {
        return Variables;
    }

    public void setVariables(UploadAvatarVariables variables) {
        Variables = variables;
    }

}
