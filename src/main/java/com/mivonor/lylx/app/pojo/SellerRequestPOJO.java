/*
 * Builds a request object as a tree of plain values: an id, app details with a nested publisher,
 * device details, a network type and a list of ad position entries. Every class here has only
 * setters or constructors and no getters, so values go in but can be read back only through the
 * fields themselves. No setter depends on another, so fields can be filled in any order, and
 * anything left unset stays null or 0.
 */
package com.mivonor.lylx.app.pojo;

import java.io.Serializable;
import java.util.List;

public class SellerRequestPOJO implements Serializable {
    private String id;
    private SellerRequestPOJO.App app;
    private SellerRequestPOJO.Device device;
    private SellerRequestPOJO.Network network;
    /**
     * The list is stored by reference, so later changes to the caller's list also appear here.
     */
    private List<SellerRequestPOJO.Adpo> adpos;

    public SellerRequestPOJO() {
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setApp(SellerRequestPOJO.App app) {
        this.app = app;
    }

    public void setDevice(SellerRequestPOJO.Device device) {
        this.device = device;
    }

    public void setNetwork(SellerRequestPOJO.Network network) {
        this.network = network;
    }

    public void setAdpos(List<SellerRequestPOJO.Adpo> adpos) {
        this.adpos = adpos;
    }

    /**
     * One ad position, made of an id and a count, both fixed at construction.
     */
    public static class Adpo implements Serializable {
        private String id;
        private int adcount;

        public Adpo(String id, int adcount) {
            this.id = id;
            this.adcount = adcount;
        }
    }

    public static class App implements Serializable {
        private String id;
        private Publisher publisher;

        public App() {
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setPublisher(Publisher publisher) {
            this.publisher = publisher;
        }

        /**
         * Holds only an id, fixed at construction.
         */
        public static class Publisher implements Serializable {
            private String id;

            public Publisher(String id) {
                this.id = id;
            }
        }
    }

    /**
     * Device details held as primitive and string fields. The numeric fields stay 0 until set.
     */
    public static class Device implements Serializable {
        private int devicetype;
        private String make;
        private String model;
        private String hwv;
        private String os;
        private String osv;
        private String size;
        /**
         * pixel_ratio is an int while screen_density is a float, so any fractional ratio must be
         * converted to an int before the setter is called.
         */
        private int pixel_ratio;
        private float screen_density;
        private int screen_orientation;

        public Device() {
        }

        public void setDevicetype(int devicetype) {
            this.devicetype = devicetype;
        }

        public void setMake(String make) {
            this.make = make;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public void setHwv(String hwv) {
            this.hwv = hwv;
        }

        public void setOs(String os) {
            this.os = os;
        }

        public void setOsv(String osv) {
            this.osv = osv;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setPixel_ratio(int pixel_ratio) {
            this.pixel_ratio = pixel_ratio;
        }

        public void setScreen_density(float screen_density) {
            this.screen_density = screen_density;
        }

        public void setScreen_orientation(int screen_orientation) {
            this.screen_orientation = screen_orientation;
        }
    }

    /**
     * Carries only a network type string, which stays null until set.
     */
    public static class Network implements Serializable {
        private String type;

        public Network() {
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
