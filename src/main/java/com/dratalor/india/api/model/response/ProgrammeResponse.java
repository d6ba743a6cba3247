/*
 * Body of the programmes call: one channel's schedule as a list of programmes under data.
 */
package com.dratalor.india.api.model.response;

import com.dratalor.india.api.model.entity.Programme;

import java.util.List;

public class ProgrammeResponse {

    List<Programme> data;

    public List<Programme> getData() {
        return data;
    }
}
