package com.tordatia.pms.core;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * An annotation of a patient's ECG on a device at a time (epoch milliseconds), read as XML: the
 * fields of the annotated event.
 */
@XmlRootElement
public class Annotation extends PatientEcgAnnottedEvent {
}
