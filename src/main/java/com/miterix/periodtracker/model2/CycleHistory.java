package com.miterix.periodtracker.model2;

import java.util.ArrayList;

/**
 * A named list of cycles with an owner. count is stored separately and is never derived from
 * cycles, so it can differ from cycles.size().
 */
public class CycleHistory {

    String name;
    String owner;
    int count;
    ArrayList<CycleInfo> cycles = new ArrayList<CycleInfo>();

    public CycleHistory() {}

    public CycleHistory(int size, ArrayList<CycleInfo> cycles, String name, String owner) {
        this.count = size;
        // Keeps the caller's list by reference. Later changes on either side show in both, and
        // getCycles returns that same live list.
        this.cycles = cycles;
        this.name = name;
        this.owner = owner;
    }
    public String getName() {
        return name;
    }
    public void setCycles(ArrayList<CycleInfo> cycles) {
        this.cycles = cycles;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<CycleInfo> getCycles() {
        return cycles;
    }
    public void setOwner(String owner) {
        this.owner = owner;
    }
    public String getOwner() {
        return owner;
    }
}
