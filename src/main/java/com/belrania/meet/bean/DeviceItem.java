/*
 * Holds one device record as three parts: a ResultBean of device readings and settings, a
 * PropsBean with an int status, and a hub string. All values are set and read through plain
 * getters and setters with no checks or conversion.
 */
package com.belrania.meet.bean;

public class DeviceItem {

    private ResultBean result;
    private PropsBean props;
    private String hub;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public PropsBean getProps() {
        return props;
    }

    public void setProps(PropsBean props) {
        this.props = props;
    }

    public String getHub() {
        return hub;
    }

    public void setHub(String hub) {
        this.hub = hub;
    }

    /**
     * The readings are mixed in type: the cleaning flag is a boolean and the weight and count are
     * ints, while the full, light, and clean-mode states are strings.
     */
    public static class ResultBean {

        private boolean isCleaning;
        private String hardware;
        private int weight;
        private int shitNumber;
        /**
         * These three are strings, not booleans, so callers compare their text. The same-named
         * DevList fields in V2DeviceAdapter are tested against "0".
         */
        private String isFull;
        private String lightState;
        private String cleanMode;

        /**
         * The getter and setter are named isCleaning and setCleaning, while the field itself is
         * named isCleaning.
         */
        public boolean isCleaning() {
            return isCleaning;
        }

        public void setCleaning(boolean cleaning) {
            isCleaning = cleaning;
        }

        public String getCleanMode() {
            return cleanMode;
        }

        public void setCleanMode(String cleanMode) {
            this.cleanMode = cleanMode;
        }

        public String getLightState() {
            return lightState;
        }

        public void setLightState(String lightState) {
            this.lightState = lightState;
        }

        public String getIsFull() {
            return isFull;
        }

        public void setIsFull(String isFull) {
            this.isFull = isFull;
        }

        public int getShitNumber() {
            return shitNumber;
        }

        public void setShitNumber(int shitNumber) {
            this.shitNumber = shitNumber;
        }

        public int getWeight() {
            return weight;
        }

        public void setWeight(int weight) {
            this.weight = weight;
        }

        public String getHardware() {
            return hardware;
        }

        public void setHardware(String hardware) {
            this.hardware = hardware;
        }
    }

    /**
     * Wraps a single int status with no range checks, so any int is accepted.
     */
    public static class PropsBean {

        private int status;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
