// Stand-in for the host class net.minecraft.client.gui.components.CycleButton.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;

import net.minecraft.network.chat.Component;

/**
 * A button that steps through a list of values when pressed; its message reads
 * "label: value", and each change is reported to its OnValueChange.
 */
public class CycleButton<T> extends AbstractButton {
	private final Component label;
	private final List<T> values;
	private final Function<T, Component> valueText;
	private final OnValueChange<T> onValueChange;
	private int index;

	private CycleButton(int x, int y, int width, int height, Component label, List<T> values, int index,
			Function<T, Component> valueText, OnValueChange<T> onValueChange) {
		super(x, y, width, height, label);
		this.label = label;
		this.values = values;
		this.index = index;
		this.valueText = valueText;
		this.onValueChange = onValueChange;
		updateMessage();
	}

	/** A button cycling between on (true) and off (false), starting at initialValue. */
	public static Builder<Boolean> onOffBuilder(boolean initialValue) {
		// This stub shows the values as literal ON and OFF texts, unlike the game, whose on/off
		// button shows translated option texts.
		return new Builder<>(List.of(Boolean.TRUE, Boolean.FALSE), initialValue,
				value -> Component.literal(value ? "ON" : "OFF"));
	}

	public T getValue() {
		return values.get(index);
	}

	@Override
	public void onPress() {
		// This stub always steps forward, while the game's button steps back through the values
		// when Shift is held.
		index = (index + 1) % values.size();
		updateMessage();
		onValueChange.onValueChange(this, getValue());
	}

	private void updateMessage() {
		setMessage(Component.empty().append(label).append(Component.literal(": ")).append(valueText.apply(getValue())));
	}

	public interface OnValueChange<T> {
		void onValueChange(CycleButton<T> button, T value);
	}

	public static class Builder<T> {
		private final List<T> values;
		private final T initialValue;
		private final Function<T, Component> valueText;

		private Builder(List<T> values, T initialValue, Function<T, Component> valueText) {
			this.values = values;
			this.initialValue = initialValue;
			this.valueText = valueText;
		}

		public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onValueChange) {
			int index = Math.max(0, values.indexOf(initialValue));
			return new CycleButton<>(x, y, width, height, label, values, index, valueText, onValueChange);
		}
	}
}
