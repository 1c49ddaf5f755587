package com.galrolix.framework.model.vo;

/**
 * Editable parameter of a MyFunction. A LOCATION parameter keeps its GeoPoint as the text
 * "name|latitude|longitude" (GeoPoint.toString). Parameters sort by orderNum, null first.
 */
public class MyParameter implements Comparable<MyParameter> {

	private String name;

	private String label;

	private String value;

	private Integer orderNum;

	private MyParameterType type;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	/**
	 * A null point clears the value.
	 */
	public void setValue(GeoPoint geoPoint) {
		this.value = geoPoint != null ? geoPoint.toString() : null;
	}

	/**
	 * Never null: an empty value gives a point with no name at 0,0.
	 */
	public GeoPoint getGeoPointValue() {
		return new GeoPoint(value);
	}

	public void setOrderNum(Integer orderNum) {
		this.orderNum = orderNum;
	}

	public MyParameterType getType() {
		return type;
	}

	public void setType(MyParameterType type) {
		this.type = type;
	}

	@Override
	public int compareTo(MyParameter another) {
		return compareOrderNum(orderNum, another.orderNum);
	}

	static int compareOrderNum(Integer orderNum, Integer anotherOrderNum) {
		if (orderNum == null) {
			return anotherOrderNum == null ? 0 : -1;
		}
		return anotherOrderNum == null ? 1 : orderNum.compareTo(anotherOrderNum);
	}
}
