/*
 * A skinned panel holding one label, built from the skin's Default.Static template with zero
 * margins. The public constructor gives the panel a BorderLayout and pads it by the client's help
 * inset. It then creates a template label with empty text and realizes it, first attaching it to
 * this panel and then applying its template. The package-visible label field holds that label for
 * the status text.
 */
package qnext.external.services.backgammon;

import com.qnext.skin.ComponentTemplate;
import com.qnext.skin.FrameLabel;
import com.qnext.skin.FramePanel;
import com.qnext.skin.InstanceLabel;
import com.qnext.skin.InstancePanel;
import com.qnext.skin.SkinFrame;

import java.awt.BorderLayout;
import java.awt.Insets;

import javax.swing.border.EmptyBorder;

import qnext.client.implement.PeerConfiguration;
import qnext.services.api.ClientAPI;

final class StatusLabelPanel
extends InstancePanel
{
	InstanceLabel
		label;
	/**
	 * Private, so instances come only through the public constructor, which supplies the template,
	 * a new FramePanel and zero insets.
	 */
	private StatusLabelPanel( SkinFrame skinFrame, 
							  ComponentTemplate template, 
							  FramePanel framePanel,
							  Insets margins )
	{
		super( skinFrame, template, framePanel, margins );
	}
	public StatusLabelPanel( ClientAPI clientApi, SkinFrame skinFrame )
	{
		this(	skinFrame, 
				clientApi.skin.getSkin().findTemplate("Default.Static"),
				new FramePanel(),
				new Insets( 0, 0, 0, 0 ));
		clientApi.skin.getSkin();
		setLayout( new BorderLayout() );
		setBorder( new EmptyBorder( PeerConfiguration.CONTENT_HELP_INSET.top,
									 PeerConfiguration.CONTENT_HELP_INSET.left,
									 PeerConfiguration.CONTENT_HELP_INSET.bottom,
									 PeerConfiguration.CONTENT_HELP_INSET.right ));
		label = clientApi.skin.getSkin().utility.createTemplateLabel();
		label.setText( "" );
		FrameLabel frameLabel = label.getFrameComponent();
		frameLabel.setJustification( 2 );
		frameLabel.getBounds().setAdjustZeroHeight( true );
		add( label );
		// The label is added to this panel first, then its parent is realized, then the label
		// itself.
		frameLabel.realizeParent( this, label );
		frameLabel.realizeComponent( clientApi.skin.getSkin(), label, label.getComponentTemplate() );	
	}
}
