/*
 * Pairs one context item's properties with when it emerged and an accuracy in 0.0 to 1.0, all
 * checked at construction. Type and id are read from the properties. data() turns the properties
 * into a typed CtxData: the class's @CtxData.Typed name must equal this type, and a converter for
 * that class must already be in the static CtxDataConverter.Registry.
 */
package com.kakao.oreum.sdk.context;

import com.kakao.oreum.sdk.annotation.Accessibility;
import com.kakao.oreum.sdk.annotation.Stability;

import java.util.Date;

import javax.annotation.Nonnull;
import javax.annotation.concurrent.Immutable;

/**
 * A reference to context data, holding its properties, emergence time and accuracy.
 */
@Accessibility.Public
@Stability.Evolving
@Immutable
public final class CtxDataRef {

	private final CtxProperties properties;
	private final Date emergedAt;
	private final double accuracy;

    public CtxDataRef(final CtxProperties ctxProperties,
                      final Date emergedAt,
                      final double accuracy) {
        if (ctxProperties == null || emergedAt == null) {
            throw new IllegalArgumentException("'ctxProperties' and 'emeregedAt' MUST NOT be null.");
        }

        // Both bounds are inclusive, so 0.0 and 1.0 pass and 1.0001 throws. NaN passes both
        // comparisons.
        if (accuracy < 0.0 || accuracy > 1.0) {
            throw new IllegalArgumentException("'accuracy' should be between 0.0 and 1.0.");
        }

        this.properties = ctxProperties;
        this.emergedAt = emergedAt;
        this.accuracy = accuracy;
    }

	@Nonnull
	public CtxDataType type() {
		return properties.type();
	}

	@Nonnull
	public Object id() {
		return properties.id();
	}

	public boolean typeOf(String typeName) {
		return properties.type().equals(CtxDataType.named(typeName));
	}

	public boolean typeOf(CtxDataType type) {
		return properties.type().equals(type);
	}

	@Nonnull
	public CtxProperties properties() {
		return properties;
	}

	public boolean compatible(Class<? extends CtxData> dataClass) {
		CtxDataType type = CtxData.Type.get(dataClass);
		if (type != null && type.equals(type())) {
			return true;
		}
		return false;
	}

	/**
	 * Also needs a converter registered for exactly this class. Registry.converter matches
	 * targetClass with equals, so a converter for a subclass or superclass is not found.
	 */
	public boolean convertable(Class<? extends CtxData> dataClass) {
		if (!compatible(dataClass)) {
			return false;
		}

		return CtxDataConverter.Registry.converter(dataClass) != null;
	}

	/**
	 * An incompatible class, a missing converter and a failed conversion each end in the unchecked
	 * CtxDataConvertingException. A converter failure is kept as its cause.
	 */
	public <T extends CtxData> T data(final Class<T> dataClass)
		throws CtxDataConvertingException
	{
		if (! compatible(dataClass)) {
			throw new CtxDataConvertingException(dataClass + " is NOT compatible with " + type());
		}

		if (! convertable(dataClass)) {
			throw new CtxDataConvertingException("No such a " + CtxDataConverter.class.getSimpleName()
                + " for " + dataClass);
		}

		if (compatible(dataClass) && convertable(dataClass)) {
			final CtxDataConverter<T> converter = CtxDataConverter.Registry.converter(dataClass);
			try {
                assert converter != null;
                return converter.convert(properties);
			} catch (CtxDataConverterException e) {
				throw new CtxDataConvertingException("Error occurred while converting", e);
			}
		}

		return null;
	}

	public double accuracy() {
		return accuracy;
	}

    @Nonnull
    public Date emergedAt() {
		return emergedAt;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
            return true;
        }
		if (o == null || getClass() != o.getClass()) {
            return false;
        }

		CtxDataRef that = (CtxDataRef) o;

		// Accuracy, emergence time and the other properties are ignored, so a set keeps one ref
		// per id and type.
		return (id().equals(that.id()) && type().equals(that.type()));
	}

	/**
	 * Uses the same two fields as equals, so equal refs hash alike.
	 */
	@Override
	public int hashCode() {
		return id().hashCode() * 31 + type().hashCode();
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append("CtxDataRef");
		sb.append("{id=").append(id());
		sb.append(", type=").append(type());
		sb.append(", properties=").append(properties);
		sb.append(", emergedAt=").append(emergedAt);
		sb.append(", accuracy=").append(accuracy);
		sb.append('}');
		return sb.toString();
	}

}
