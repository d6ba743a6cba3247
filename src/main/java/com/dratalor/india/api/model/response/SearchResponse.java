/*
 * Body of the search call: a data object holding two separate lists, the matching channels and the
 * matching programmes, both decoded from the one reply.
 */
package com.dratalor.india.api.model.response;

import com.dratalor.india.api.model.entity.Channel;
import com.dratalor.india.api.model.entity.Programme;

import java.util.List;

public class SearchResponse {

    SearchResult data;

    public SearchResult getData() {
        return data;
    }

    public static class SearchResult {

        List<Channel> channels;
        List<Programme> programmes;

        public List<Channel> getChannels() {
            return channels;
        }

        public List<Programme> getProgrammes() {
            return programmes;
        }
    }
}
