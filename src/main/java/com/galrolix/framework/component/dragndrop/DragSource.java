package com.galrolix.framework.component.dragndrop;

/**
 * A view a drag can start from (see DragController.startDrag); drop targets are told which source
 * the dropped item comes from.
 */
public interface DragSource {
}
